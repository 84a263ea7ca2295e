/*
 * Reads system settings to find the packages that fill particular roles: the current media button
 * receiver while music plays, the default input method and the enabled notification listeners.
 * Each setting stores flattened component names, which ComponentName.unflattenFromString turns
 * back into a package name. Parse failures produce null or a shorter list instead of an exception.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageSettingsResolver {
    /**
     * Returns null when no music is active or on any error. If the setting is empty it returns the
     * caller's list unchanged. Otherwise it returns a new one-element list with the receiver's
     * package, or null when the value does not parse.
     */
    public static List<String> getMediaButtonPackages(Context context, List<String> list) {
        List<String> arrayList;
        try {
            if (!((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                return null;
            }
            String string = Settings.System.getString(context.getContentResolver(), "media_button_receiver");
            if (TextUtils.isEmpty(string)) {
                return list;
            }
            ComponentName componentName = null;
            try {
                // A parse exception is swallowed, so componentName stays null and the method
                // returns null.
                componentName = ComponentName.unflattenFromString(string);
            } catch (Exception e) {
            }
            if (componentName != null) {
                String packageName = componentName.getPackageName();
                arrayList = new ArrayList<>();
                arrayList.add(packageName);
            } else {
                arrayList = null;
            }
            return arrayList;
        } catch (Exception e2) {
        }
        return null;
    }

    /**
     * A value such as "com.example.ime/.Service" yields "com.example.ime". If unflattenFromString
     * returns null, the resulting exception is caught and null is returned.
     */
    public static String getDefaultInputMethodPackage(Context context) {
        String string = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        if (string != null) {
            try {
                return ComponentName.unflattenFromString(string).getPackageName();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Entries are colon-separated, so "a.b/.X:c.d/.Y" yields [a.b, c.d]. Unparsable entries are
     * skipped. Below API 18, or on any error, the list collected so far is returned.
     */
    public static List<String> getNotificationListenerPackages(Context context) {
        List<String> arrayList = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= 18) {
                String string = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
                if (!TextUtils.isEmpty(string)) {
                    String[] split = string.split(":");
                    for (int i = 0; i < split.length; i++) {
                        ComponentName componentName = ComponentName.unflattenFromString(split[i]);
                        if (componentName != null) {
                            arrayList.add(componentName.getPackageName());
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
        return arrayList;
    }
}
