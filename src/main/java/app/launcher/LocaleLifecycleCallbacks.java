/*
 * For each new activity, sets the JVM default locale to a captured value and applies the stored
 * app locale to the activity and to the application context. It then sets the captured value
 * again, so Locale.getDefault() equals it afterwards whatever those calls did. Each activity
 * registers a locale-change receiver when created and unregisters it when destroyed.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalrolin.project_xal.launcher.lang.LocaleChangeBroadcastReceiver;

import java.util.Locale;

public class LocaleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    // Default locale re-applied around each activity's locale setup.
    private static volatile Locale defaultLocale = null;

    static {
        // Captured when the class loads; refreshDefaultLocale captures it again.
        defaultLocale = Locale.getDefault();
    }

    /**
     * Takes Locale.getDefault() at the moment of the call; the field's volatile makes the new
     * value visible to other threads.
     */
    public static void refreshDefaultLocale() {
        defaultLocale = Locale.getDefault();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (defaultLocale != null) {
            Locale.setDefault(defaultLocale);
        }
        LocaleHelper.applyStoredLocale(activity);
        LocaleHelper.applyStoredLocale(activity.getApplicationContext());
        if (defaultLocale != null) {
            Locale.setDefault(defaultLocale);
        }

        LocaleChangeBroadcastReceiver.register(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LocaleChangeBroadcastReceiver.unregister(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
