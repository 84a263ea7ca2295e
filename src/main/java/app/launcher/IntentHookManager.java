package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Holds an optional callback that intents and open/close notifications are forwarded to.
 */
public class IntentHookManager {

    /**
     * Callback interface for intent hooks.
     */
    public interface Callback {
        void dispatchIntent(int position, Intent intent, View view, Context context);
        void notifyOpen(Context context);
        void notifyClose(Context context);
    }

    private static IntentHookManager instance;
    private Callback hook;
    /**
     * Static, starts true, and is shared by every instance.
     */
    private static boolean enabled = true;

    private IntentHookManager() {
    }

    /**
     * Created on first call, without locking.
     */
    public static IntentHookManager getInstance() {
        if (instance == null) {
            instance = new IntentHookManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        IntentHookManager.enabled = enabled;
    }


    /**
     * Dispatch an intent through the hook callback.
     */
    public void dispatchIntent(int position, Intent intent, View view, Context context) {
        // Without a hook the dispatch is dropped; nothing is queued for a hook set later.
        if(hook != null){
            hook.dispatchIntent(position, intent, view, context);
        }
    }

    /**
     * Forward an open notification to the callback.
     */
    public void notifyOpen(Context context) {
        // Same rule: with no callback, the notification is lost.
        if (hook != null) {
            hook.notifyOpen(context);
        }
    }

    /**
     * Forward a close notification to the callback.
     */
    public void notifyClose(Context context) {
        if (hook != null) {
            hook.notifyClose(context);
        }
    }
}
