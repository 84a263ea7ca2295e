package app.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.lib.notification.service.NLService;

/**
 * Whether the launcher holds notification access, and the cleaner's first-run and guide flags
 * (preference file "notify_manager").
 */
public final class NotificationSettingsChecker {
    private NotificationSettingsChecker() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("notify_manager", Context.MODE_PRIVATE);
    }

    /** The system lists NLService among the enabled notification listeners. */
    public static boolean isAccessEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        ComponentName self = new ComponentName(context, NLService.class);
        for (String flat : listeners.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(flat))) {
                return true;
            }
        }
        return false;
    }

    /** The cleaner works: access granted, the guide done and the user's switch on. */
    public static boolean isEnabled(Context context) {
        return isAccessEnabled(context) && isGuideShown(context) && CleanSettings.isEnabled(context);
    }

    public static boolean isGuideShown(Context context) {
        return prefs(context).getBoolean("sp_key_nc_guide_shown", false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("sp_key_nc_guide_shown", shown).apply();
    }

    public static boolean isFirstRun(Context context) {
        return prefs(context).getBoolean("sp_key_nc_first_run", true);
    }

    public static void markFirstRun(Context context) {
        prefs(context).edit().putBoolean("sp_key_nc_first_run", false).apply();
    }

    /** Access was just granted from the guide, and the result dialog still waits to be shown. */
    public static boolean isPendingDialog(Context context) {
        return prefs(context).getBoolean("sp_key_nc_access_notified", false);
    }

    public static void setAccessNotified(Context context, boolean notified) {
        prefs(context).edit().putBoolean("sp_key_nc_access_notified", notified).apply();
    }

    /** Where the user came from when access was granted. */
    public static void recordAccessSource(Context context, String from) {
        prefs(context).edit().putString("sp_key_nc_access_source", from).apply();
    }

    public static void openAccessSettings(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no settings page on this device
        }
    }
}
