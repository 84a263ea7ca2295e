/*
 * Routes tracking calls to a static Tracker delegate and drops them while it is null.
 * trackEventWithDefault calls trackEventWithFlags with flag 0x1, which hands context, code and
 * flags to the delegate's initialize.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

/**
 * 事件
 */

public class EventTracker2 {
    private static Tracker delegate = null; // 事件代理

    /**
     * 上报
     */
    public static void trackEvent(int eventCode, Bundle params) {
        if (delegate != null) {
            delegate.trackEvent(eventCode,  params);
        }
    }

    /**
     * The string form goes to the delegate's trackPage, not to trackEvent.
     */
    public static void trackEvent(String event, String category, String action, Bundle params) {
        if (delegate != null) {
            delegate.trackPage(event, category, action, params);
        }
    }


    public static void trackEventWithDefault(Context context, int eventCode) {
        trackEventWithFlags(context, eventCode, 0x1);
    }

    /**
     * 带flag上报
     */
    public static void trackEventWithFlags(Context context, int eventCode, int flags) {
        if (delegate != null) {
            delegate.initialize(context, eventCode, flags);
        }
    }
}
