/*
 * The overloads choose the route by argument count. One or two strings go to SearchEventLogger2,
 * three build a bundle sent under event 67262581, and four to six build the trigger bundle. Every
 * bundle key ends in _s and every value is put as a string.
 */
package app.launcher;

import android.os.Bundle;

/**
 * The browser's search events, one overload a field set. The trigger events go under event id
 * 67262837 with the keys of SearchEventLogger's trigger events; the plain ones go through
 * SearchEventLogger2.
 */
public class SearchStatistics {

    private static final int TRIGGER_EVENT = 67262837;

    public static void logEvent(String name) {
        SearchEventLogger2.logSimpleEvent(name);
    }

    public static void logEvent(String name, String fromSource) {
        SearchEventLogger2.logSourceEvent(name, fromSource);
    }

    /**
     * type_s here is always put, even when null, unlike in the six-argument form.
     */
    public static void logEvent(String name, String type, String fromSource) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("type_s", type);
        params.putString("from_source_s", fromSource);
        EventDispatcher2.sendEvent(67262581, params);
    }

    /**
     * The four-argument form carries no from_page_s key, unlike the five- and six-argument forms.
     */
    public static void logEvent(String trigger, String engine, String tab, String fromSource) {
        Bundle params = new Bundle();
        params.putString("trigger_s", trigger);
        params.putString("search_engine_s", engine);
        params.putString("tab_s", tab);
        params.putString("from_source_s", fromSource);
        EventDispatcher2.sendEvent(TRIGGER_EVENT, params);
    }

    /**
     * Passes a null type, so the resulting bundle has no type_s key at all.
     */
    public static void logEvent(String trigger, String engine, String tab, String fromPage, String fromSource) {
        logEvent(trigger, engine, null, tab, fromPage, fromSource);
    }

    public static void logEvent(String trigger, String engine, String type, String tab, String fromPage,
            String fromSource) {
        Bundle params = new Bundle();
        params.putString("trigger_s", trigger);
        params.putString("search_engine_s", engine);
        // Only type is optional. The other arguments are put even when null and appear as
        // null-valued keys.
        if (type != null) {
            params.putString("type_s", type);
        }
        params.putString("tab_s", tab);
        params.putString("from_page_s", fromPage);
        params.putString("from_source_s", fromSource);
        EventDispatcher2.sendEvent(TRIGGER_EVENT, params);
    }

    /**
     * Counts one search made through a known engine's result page.
     */
    public static void logSearchAll(String name) {
        SearchEventLogger2.logSimpleEvent(name);
    }
}
