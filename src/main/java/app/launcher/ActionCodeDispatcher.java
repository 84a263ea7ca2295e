/*
 * Passes an action code to the static ActionHandler, and does nothing while no handler is set.
 */
package app.launcher;

import android.content.Context;

public class ActionCodeDispatcher {

    private static ActionHandler handler = null;

    // 响应处理事件
    public static void dispatchAction(Context context, int action) {
        if(handler != null) {
            handler.onAction(context, action);
        }
    }
}
