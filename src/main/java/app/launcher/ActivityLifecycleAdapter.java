/*
 * Listens to the application-wide activity callbacks but acts for one activity only, matched by
 * identity. When that activity is destroyed it runs the subclass's cleanup once and then
 * unregisters. Every other callback is left empty, so other activities pass through without
 * effect.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks about one activity: onDestroyed runs when it is destroyed, and the
 * callbacks then unregister themselves.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;

    public ActivityLifecycleAdapter(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onDestroyed();

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Compared by identity: a recreated instance of the same activity class is a different
        // object and does not trigger the cleanup.
        if (destroyed == activity) {
            onDestroyed();
            // Unregistering after onDestroyed stops the application from keeping these callbacks,
            // and the activity they hold, registered.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
