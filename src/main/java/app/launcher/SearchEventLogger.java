/*
 * Each method builds a new Bundle and sends it to the logger provider from ProviderRegistry2 under
 * one of three numeric event ids. logNameFlagSource and logNameSource share one id,
 * logNameSourceAlt and logNameTypeSource a second, and the four trigger/engine methods a third.
 */
package app.launcher;

import android.os.Bundle;

/**
 * Static helpers that pack search analytics fields into a Bundle and pass it to logEvent. Every
 * key ends in "_s" and holds a string.
 */
public class SearchEventLogger {
    public static void logNameFlagSource(String name, String flagStr,
                                         String fromSource) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("flag_s", flagStr);
        params.putString("from_source_s", fromSource);
        logEvent(67240565, params);
    }

    public static void logNameSource(String name, String fromSource) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("from_source_s", fromSource);
        logEvent(67240565, params);
    }

    /**
     * The query argument is stored under name_s, with the same event id as logNameTypeSource.
     */
    public static void logNameSourceAlt(String query, String fromSource) {
        Bundle params = new Bundle();
        params.putString("name_s", query);
        params.putString("from_source_s", fromSource);
        logEvent(67262581, params);
    }

    public static void logNameTypeSource(String name, String fromSource,
                                         String type) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("type_s", type);
        params.putString("from_source_s", fromSource);
        logEvent(67262581, params);
    }

    /**
     * The query argument is stored under from_page_s, not under a query key; logTriggerEngine and
     * logTriggerEngineTab do the same.
     */
    public static void logTriggerEngineType(String trigger,
                                            String engineName, String type, String query, String fromSource) {
        Bundle params = new Bundle();
        params.putString("trigger_s", trigger);
        params.putString("type_s", type);
        params.putString("search_engine_s", engineName);
        params.putString("from_page_s", query);
        params.putString("from_source_s", fromSource);
        logEvent(67262837, params);
    }

    public static void logTriggerEngine(String trigger,
                                        String engineName, String query, String fromSource) {
        Bundle params = new Bundle();
        params.putString("trigger_s", trigger);
        params.putString("search_engine_s", engineName);
        params.putString("from_page_s", query);
        params.putString("from_source_s", fromSource);
        logEvent(67262837, params);
    }

    public static void logTriggerEngineTab(String trigger,
                                           String engineName, String tab, String query, String fromSource) {
        Bundle params = new Bundle();
        params.putString("trigger_s", trigger);
        params.putString("tab_s", tab);
        params.putString("search_engine_s", engineName);
        params.putString("from_page_s", query);
        params.putString("from_source_s", fromSource);
        logEvent(67262837, params);
    }

    /**
     * Uses a fixed from_page_s value instead of one from the caller.
     */
    public static void logTriggerEngineNavigation(String trigger,
                                                  String engineName, String fromSource) {
        Bundle params = new Bundle();
        params.putString("trigger_s", trigger);
        params.putString("search_engine_s", engineName);
        params.putString("from_page_s", "ter_navigation");
        params.putString("from_source_s", fromSource);
        logEvent(67262837, params);
    }

    public static void logEvent(int eventId,
                                 Bundle params) {
        ProviderRegistry2.getLoggerProvider().logEvent(eventId, params);
    }
}
