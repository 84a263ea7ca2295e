/*
 * Turns feed statistics into Android Bundles of string values and hands each Bundle to
 * AnalyticsDispatcher under one of two event ids. Every public method builds a list of alternating
 * keys and values and passes it, directly or through a private helper, to send. send alone fills
 * the bundle and calls the dispatcher. Several public methods with different names take the same
 * arguments and forward to the same helper, so they record identical events. The class keeps no
 * state, and each call builds a new bundle.
 */
package app.launcher;

import android.os.Bundle;

/**
 * Statistics of the news and video feed, recorded through AnalyticsDispatcher: actions under
 * 67262581, shows under 67240565. Empty values are left out of the bundle.
 */
public class FeedStatsReporter {

    private static final int ACTION = 67262581;
    private static final int DISPLAY = 67240565;

    /** Puts the key-value pairs (a key, then its value) into a bundle and records it. */
    private static void send(int eventId, Object... pairs) {
        // A new bundle per call, so no value carries over from one event to the next.
        Bundle bundle = new Bundle();
        // Walks the array two at a time, with the key at i and its value at i + 1; the i + 1 <
        // length test drops a trailing key that has no value, so a call with (k1, v1, k2) records
        // only k1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // Only null and the empty string are skipped; a boxed number never equals "", so an
            // int 0 or a duration of 0 is still sent, as "0".
            if (value != null && !"".equals(value)) {
                // Every value is stored as its String.valueOf text, so a float 1.5 becomes "1.5";
                // the key is cast to String, so a non-String in a key slot throws
                // ClassCastException.
                bundle.putString((String) pairs[i], String.valueOf(value));
            }
        }
        // The bundle is dispatched even if every pair in it was skipped.
        AnalyticsDispatcher.getInstance().dispatch(eventId, bundle);
    }

    // A named action or show: name, category, where it came from, its target and a text.

    private static void action(int eventId, String name, String category, String fromSource, String type, String text) {
        // Five fixed keys; a null or empty argument only leaves its key out of the bundle.
        send(eventId, "name_s", name, "category_s", category, "from_source_s", fromSource, "type_s", type, "text_s", text);
    }

    /**
     * Records an action with the five fields; reportEvent, logEvent, logAction and
     * reportShareClick below make this same call with the same event id and keys.
     */
    public static void reportClick(String name, String category, String fromSource, String type, String text) {
        action(ACTION, name, category, fromSource, type, text);
    }

    public static void reportEvent(String name, String category, String fromSource, String type, String text) {
        action(ACTION, name, category, fromSource, type, text);
    }

    public static void logEvent(String name, String category, String fromSource, String type, String text) {
        action(ACTION, name, category, fromSource, type, text);
    }

    public static void logAction(String name, String category, String fromSource, String type, String text) {
        action(ACTION, name, category, fromSource, type, text);
    }

    public static void reportShareClick(String name, String category, String fromSource, String type, String text) {
        action(ACTION, name, category, fromSource, type, text);
    }

    /**
     * Same five fields as reportClick, but sent under the display id; the other reportShow, with
     * int parameters, is picked by the compiler from the argument types.
     */
    public static void reportShow(String name, String category, String fromSource, String type, String text) {
        action(DISPLAY, name, category, fromSource, type, text);
    }

    // A click on a feed item at a list position.

    private static void itemClick(String id, String fromSource, String category, String position, String source,
                                  String extInfo, String country, String lang) {
        // The name is always content_click, and extInfo is sent under flag_s.
        send(ACTION, "name_s", "content_click", "id_s", id, "from_source_s", fromSource, "category_s", category,
                "position_s", position, "source_s", source, "flag_s", extInfo, "country_s", country, "lang_s", lang);
    }

    /**
     * The int position is turned into text, so position 0 is sent as "0"; the String overload
     * below passes the position through as it is, so a null or empty position is left out.
     */
    public static void reportNewsClick(String id, String fromSource, String category, int position, String source,
                                       String extInfo, String country, String lang) {
        itemClick(id, fromSource, category, String.valueOf(position), source, extInfo, country, lang);
    }

    public static void reportNewsClick(String id, String fromSource, String category, String position, String source,
                                       String extInfo, String country, String lang) {
        itemClick(id, fromSource, category, position, source, extInfo, country, lang);
    }

    public static void logItemClick(String id, String fromSource, String category, int position, String source,
                                    String extInfo, String country, String lang) {
        itemClick(id, fromSource, category, String.valueOf(position), source, extInfo, country, lang);
    }

    /**
     * Picked over the five-String reportClick by its argument count and types; like logItemClick
     * it records the same content_click event as reportNewsClick.
     */
    public static void reportClick(String id, String fromSource, String category, int position, String source,
                                   String extInfo, String country, String lang) {
        itemClick(id, fromSource, category, String.valueOf(position), source, extInfo, country, lang);
    }

    // A feed item came into view.

    private static void itemShow(String id, String fromSource, String category, String source, String extInfo,
                                 String country, String lang) {
        // The same keys as a click without position, under the name content_show and the display
        // id.
        send(DISPLAY, "name_s", "content_show", "id_s", id, "from_source_s", fromSource, "category_s", category,
                "source_s", source, "flag_s", extInfo, "country_s", country, "lang_s", lang);
    }

    /**
     * reportNewsShow, logNewsShow, logItemExposure and reportImpression all forward here with
     * their arguments unchanged.
     */
    public static void reportNewsShow(String id, String fromSource, String category, String source, String extInfo,
                                      String country, String lang) {
        itemShow(id, fromSource, category, source, extInfo, country, lang);
    }

    public static void logNewsShow(String id, String fromSource, String category, String source, String extInfo,
                                   String country, String lang) {
        itemShow(id, fromSource, category, source, extInfo, country, lang);
    }

    public static void logItemExposure(String id, String fromSource, String category, String source, String extInfo,
                                       String country, String lang) {
        itemShow(id, fromSource, category, source, extInfo, country, lang);
    }

    public static void reportImpression(String id, String fromSource, String category, String source, String extInfo,
                                        String country, String lang) {
        itemShow(id, fromSource, category, source, extInfo, country, lang);
    }

    // A headline card of a list was shown.

    public static void reportVideoHeadline(String tag, String id, String category, String source, String container,
                                           String style, String position, String extInfo) {
        // tag goes under text_s, and position is already text, so a null or empty position is left
        // out; logCardShow forwards here unchanged.
        send(DISPLAY, "name_s", "content_card", "text_s", tag, "id_s", id, "category_s", category, "source_s", source,
                "container_s", container, "style_s", style, "position_s", position, "flag_s", extInfo);
    }

    public static void logCardShow(String tag, String id, String category, String source, String container,
                                   String style, String position, String extInfo) {
        reportVideoHeadline(tag, id, category, source, container, style, position, extInfo);
    }

    public static void reportShow(String requestId, String id, String source, int duration, int progress,
                                  String category, int count, String container) {
        // duration, progress and count are ints, so they are always in the bundle; a count of 0 is
        // sent as "0".
        send(DISPLAY, "name_s", "video_show", "request_id_s", requestId, "id_s", id, "source_s", source,
                "duration_s", duration, "progress_s", progress, "category_s", category, "count_s", count,
                "container_s", container);
    }

    // Time spent on a page.

    private static void pageStay(String page, String category, Object duration, String country, String lang) {
        // duration arrives boxed as an Object, so it is kept even when it is 0.
        send(ACTION, "name_s", "page_stay", "container_s", page, "category_s", category, "duration_s", duration,
                "country_s", country, "lang_s", lang);
    }

    /**
     * The four public page-stay methods differ only in name and pass their arguments through
     * unchanged.
     */
    public static void reportPageDuration(String page, String category, long duration, String country, String lang) {
        pageStay(page, category, duration, country, lang);
    }

    public static void reportDuration(String page, String category, long duration, String country, String lang) {
        pageStay(page, category, duration, country, lang);
    }

    public static void logPageStay(String page, String category, long duration, String country, String lang) {
        pageStay(page, category, duration, country, lang);
    }

    public static void reportStayTime(String page, String category, long duration, String country, String lang) {
        pageStay(page, category, duration, country, lang);
    }

    public static void reportPageView(String page, String category, String source, String country, String lang) {
        // Sent under the display id, with a source in place of a duration.
        send(DISPLAY, "name_s", "page_view", "container_s", page, "category_s", category, "source_s", source,
                "country_s", country, "lang_s", lang);
    }

    // A state of video playback: status is e.g. "begin", "succeeded", "failed" or "stoped".

    public static void reportVideoStatus(String id, int categoryId, int duration, int progress, float second,
                                         String result, String error, String mode, String status, String source,
                                         long elapsed, String country, String lang) {
        // categoryId, duration, progress, second and elapsed are primitives and so are always
        // present; mode goes under style_s, status under type_s and elapsed under take_s.
        send(ACTION, "name_s", "video_play", "id_s", id, "category_s", categoryId, "duration_s", duration,
                "progress_s", progress, "second_s", second, "result_code_s", result, "error_s", error, "style_s", mode,
                "type_s", status, "source_s", source, "take_s", elapsed, "country_s", country, "lang_s", lang);
    }

    /**
     * reportVideoPlay, logVideoPlay, reportPlay and reportStats forward all thirteen arguments to
     * reportVideoStatus unchanged.
     */
    public static void reportVideoPlay(String id, int categoryId, int duration, int progress, float second,
                                       String result, String error, String mode, String status, String source,
                                       long elapsed, String country, String lang) {
        reportVideoStatus(id, categoryId, duration, progress, second, result, error, mode, status, source, elapsed, country, lang);
    }

    public static void logVideoPlay(String id, int categoryId, int duration, int progress, float second,
                                    String result, String error, String mode, String status, String source,
                                    long elapsed, String country, String lang) {
        reportVideoStatus(id, categoryId, duration, progress, second, result, error, mode, status, source, elapsed, country, lang);
    }

    public static void reportPlay(String id, int categoryId, int duration, int progress, float second,
                                  String result, String error, String mode, String status, String source,
                                  long elapsed, String country, String lang) {
        reportVideoStatus(id, categoryId, duration, progress, second, result, error, mode, status, source, elapsed, country, lang);
    }

    public static void reportStats(String id, int categoryId, int duration, int progress, float second,
                                   String result, String error, String mode, String status, String source,
                                   long elapsed, String country, String lang) {
        reportVideoStatus(id, categoryId, duration, progress, second, result, error, mode, status, source, elapsed, country, lang);
    }

    public static void reportNewsDetail(String id, String tab, String result, float scrollRatio, long loadDuration,
                                        long stayDuration, String source, String category, String style,
                                        String country, String lang) {
        // tab goes under from_source_s, the scroll ratio under percent_s as float text, the load
        // time under take_s and the stay time under duration_s.
        send(ACTION, "name_s", "news_detail", "id_s", id, "from_source_s", tab, "result_code_s", result,
                "percent_s", scrollRatio, "take_s", loadDuration, "duration_s", stayDuration, "source_s", source,
                "category_s", category, "style_s", style, "country_s", country, "lang_s", lang);
    }

    public static void reportUsageTime(long duration, String country, String lang) {
        // Only the duration, country and language are recorded; a duration of 0 is still sent.
        send(ACTION, "name_s", "content_usage", "duration_s", duration, "country_s", country, "lang_s", lang);
    }

    public static void reportLanguageChange(String from, String to) {
        // Either side is left out when null or empty, so a change recorded with only one side
        // shows just that side.
        send(ACTION, "name_s", "content_language", "from_state_s", from, "to_state_s", to);
    }

    public static void logRequest(String count, String tag, long startTime, long endTime, String requestId, String url) {
        // take_s is endTime - startTime, so a start of 1000 and an end of 1350 give "350"; the
        // difference is always sent, and it is negative if the two times are swapped.
        send(ACTION, "name_s", "content_request", "count_s", count, "text_s", tag, "take_s", endTime - startTime,
                "request_id_s", requestId, "url_s", url);
    }
}
