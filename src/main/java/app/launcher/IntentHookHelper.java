package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Static shortcuts to the {@link IntentHookManager} singleton.
 */
public class IntentHookHelper {

    /**
     * Forward an intent to the hook callback.
     */
    public static void dispatchIntent(int position, Intent intent, View view, Context context) {
        // Each forward goes through the lazily created manager and does nothing while it holds no
        // callback.
        IntentHookManager.getInstance().dispatchIntent(position, intent, view, context);
    }

    /**
     * Forward an open notification to the hook callback.
     */
    public static void notifyOpen(Context context) {
        IntentHookManager.getInstance().notifyOpen(context);
    }

    /**
     * Forward a close notification to the hook callback.
     */
    public static void notifyClose(Context context) {
        IntentHookManager.getInstance().notifyClose(context);
    }
}
