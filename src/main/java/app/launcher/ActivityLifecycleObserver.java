/*
 * Listens to the platform's activity lifecycle callbacks while holding the LauncherInitializer
 * given at construction. The callbacks share no state, so they work in whatever order the platform
 * delivers them. A null argument to any of them, or to the constructor, throws before anything
 * else happens.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * No callback keeps any state. Each one only passes its arguments to Intrinsics.checkNotNullParameter together with the
 * parameter name.
 */
public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
  /**
   * Assigned once and never null, because the constructor's check throws first.
   */
  private final LauncherInitializer controller;

  public ActivityLifecycleObserver(LauncherInitializer mController) {
    Intrinsics.checkNotNullParameter(mController, "mController");
    this.controller = mController;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivityStarted(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivityResumed(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivityPaused(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    // Checked after the activity, so when both are null the error names activity.
    Intrinsics.checkNotNullParameter(outState, "outState");
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }
}
