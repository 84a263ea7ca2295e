/*
 * A lifecycle observer tied to one activity. When that activity is created, it loads the installed
 * app list on a background task so the main thread is not blocked. On every resume, it first lets
 * LeaveGuideHelper show its guide for the activity, then clears the pending package.
 */
package com.dalrolin.project_xal.launcher.applock;

import android.app.Activity;

import java.util.concurrent.Callable;

import app.launcher.LeaveGuideHelper;
import app.launcher.AppListLoader;
import app.launcher.LauncherApp;
import androidx.lifecycle.LifecycleObserver;
import bolts.Task;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLockGuideListener implements LifecycleObserver {
    private static final boolean DEBUG = false;

    private static final String TAG = "AppLockGuideListener";

    private Activity activity;

    public AppLockGuideListener(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        LeaveGuideHelper.checkAndShowGuide(this.activity, true);
        // The pending package is cleared only after the guide check, so checkAndShowGuide still
        // sees the value set before the resume.
        LeaveGuideHelper.setPendingPackage(this.activity, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The application context is used rather than the held activity. The callable
                // returns null because only the side effect of loading matters.
                AppListLoader.loadApps(LauncherApp.getContext());
                return null;
            }
        });
    }
}
