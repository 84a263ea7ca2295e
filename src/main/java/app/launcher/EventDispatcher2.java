/*
 * Passes analytics events, either a numeric code with a parameter bundle or a package, category
 * and action triple, straight to EventBackend.
 */
package app.launcher;

import android.os.Bundle;

/**
 * 事件分发器
 */
public class EventDispatcher2 {
    /**
     * 事件采集
     */
    public static void sendEvent(int code, Bundle params) {
        EventBackend.logEvent(code, params);
    }

    public static void sendNamedEvent(String pkg, String category, String action) {
        EventBackend.logNamedEvent(pkg, category, action);
    }
}
