package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Flags for an activity started from outside an activity (a notification, a service): a new task,
 * with the screen brought to the top of it.
 */
public final class LaunchIntentHelper {
    private LaunchIntentHelper() {
    }

    public static void applyLaunchFlags(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /** Starts the activity; from outside an activity, in a new task. */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
