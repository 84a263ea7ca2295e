/*
 * Opens the system screen for choosing the default home app, preset to this launcher.
 * openDefaultHomeSettings first tries an explicit launch of the Settings preferred-apps activity,
 * passing the home filter and this launcher's package and class as extras. If that fails, it tries
 * a generic preferred-settings action. It returns 1, 2 or -1 depending on which path started; each
 * path signals failure by throwing, and the caller catches it.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.settings.applications.PreferredSettingsUtils;
import com.dalrolin.project_xal.launcher.LauncherActivity;

public class PreferredSettingsOpener {

    private static void openPreferredSettings(Context context) {
        // The filter describes the home role (MAIN action plus HOME category). It is sent with the
        // request and is also the source for homeIntent.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        // The homeIntent mirrors the filter's first action and first category.
        Intent homeIntent = new Intent(filter.getAction(0));
        if (filter.countCategories() > 0 && !TextUtils.isEmpty(filter.getCategory(0))) {
            homeIntent.addCategory(filter.getCategory(0));
        }

        Intent settingsIntent = new Intent();
        // NEW_TASK is required because the launch below goes through the application context.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        settingsIntent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
        settingsIntent.putExtra("preferred_app_intent", homeIntent);
        settingsIntent.putExtra("preferred_app_intent_filter", filter);
        settingsIntent.putExtra("preferred_app_label", context.getString(2131756184));
        settingsIntent.putExtra("preferred_app_package_name", "com.lanvavik.launcher");
        settingsIntent.putExtra("preferred_app_class_name", LauncherActivity.class.getName());
        settingsIntent.putExtra("is_user_confirmed", true);

        // From API 24 the same values are repeated in a Bundle under
        // ":settings:show_fragment_args", together with the fragment name and title. The plain
        // extras above are sent on every API level.
        if (Build.VERSION.SDK_INT >= 24) {
            Bundle args = new Bundle();
            args.putParcelable("preferred_app_intent", homeIntent);
            args.putParcelable("preferred_app_intent_filter", filter);
            args.putString("preferred_app_label", context.getString(2131756184));
            args.putSerializable("preferred_app_type", PreferredSettingsUtils.PreferredApplication.PREFERRED_HOME);
            args.putString("preferred_app_package_name", "com.lanvavik.launcher");
            args.putString("preferred_app_class_name", LauncherActivity.class.getName());
            args.putBoolean("is_user_confirmed", true);
            settingsIntent.putExtra(":settings:show_fragment_args", args);
            settingsIntent.putExtra(":settings:show_fragment", "com.android.settings.applications.PreferredSettings");
            settingsIntent.putExtra("preferred_app_type", PreferredSettingsUtils.PreferredApplication.PREFERRED_HOME);
            settingsIntent.putExtra(":settings:show_fragment_title", context.getString(2131756184));
        }

        // This check turns a missing activity into an exception before launching, so the caller
        // moves on to the fallback.
        if (context.getPackageManager().queryIntentActivities(settingsIntent, 0).size() == 0) {
            throw new RuntimeException("Settings$PreferredSettingsActivity not found");
        }
        context.getApplicationContext().startActivity(settingsIntent);
    }

    /**
     * Sends only the action, with no extras. NEW_TASK is added for non-Activity contexts, and a
     * missing handler makes startActivity throw, which leads to -1.
     */
    private static void openPreferredSettingsFallback(Context context) {
        Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * @return 1-primary solution
     * 2- fallback solution
     * -1-not available
     */
    static int openDefaultHomeSettings(Context context) {

        // Primary Way.
        try {
            // Exceptions from either path are swallowed; the first path that returns without
            // throwing decides the result.
            openPreferredSettings(context);
            return 1;
        } catch (Exception ignored) {
        }

        // Fallback Way.
        try {
            openPreferredSettingsFallback(context);
            return 2;
        } catch (Exception ignored) {
        }

        return -1;
    }

}
