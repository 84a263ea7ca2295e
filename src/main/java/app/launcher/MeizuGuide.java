/*
 * Tries Flyme's default-app activity in the settings package by explicit component. When
 * VivoGuide.start returns false, it clears the component and retries with the generic settings
 * action, and that second result is not checked.
 */
package app.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Opens Flyme's default-apps page, or the system settings when it is not there.
 */
public final class MeizuGuide {
    private MeizuGuide() {
    }

    public static void showGuide(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setComponent(new ComponentName("com.android.settings",
                "com.meizu.settings.defaultapp.DefaultAppSettingsActivity"));
        if (!VivoGuide.start(context, intent)) {
            intent.setComponent(null);
            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
            VivoGuide.start(context, intent);
        }
    }
}
