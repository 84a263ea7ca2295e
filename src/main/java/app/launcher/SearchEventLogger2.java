/*
 * Puts the event name under name_s, and for source events the source under from_source_s, then
 * sends both kinds under event code 67262581.
 */
package app.launcher;

import android.os.Bundle;

/**
 * 搜索埋点上报
 */

public class SearchEventLogger2 {

    public static void logSimpleEvent(String name) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        EventDispatcher2.sendEvent(67262581, params);
    }

    public static void logSourceEvent(String name, String source) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("from_source_s", source);
        EventDispatcher2.sendEvent(67262581, params);
    }

}
