package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * No callback keeps any state. Each one only passes its arguments to emr.b together with the
 * parameter name.
 */
public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
  private final LauncherInitializer controller;

  public ActivityLifecycleObserver(LauncherInitializer mController) {
    emr.b(mController, "mController");
    this.controller = mController;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    // The saved-state bundle is not passed on, since the platform gives null for it when an
    // activity starts without saved state.
    emr.b(activity, "activity");
  }

  @Override
  public void onActivityStarted(Activity activity) {
    emr.b(activity, "activity");
  }

  @Override
  public void onActivityResumed(Activity activity) {
    emr.b(activity, "activity");
  }

  @Override
  public void onActivityPaused(Activity activity) {
    emr.b(activity, "activity");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    emr.b(activity, "activity");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    emr.b(activity, "activity");
    emr.b(outState, "outState");
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    emr.b(activity, "activity");
  }
}
