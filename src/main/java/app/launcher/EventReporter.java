/*
 * Turns the app's analytics calls into Android Bundles of string fields and dispatches them. Most
 * public methods pick one of three numeric event ids and a private builder, then pass the Bundle
 * to FantasyCore.dispatchEvent through sendEvent; report is the one method that goes to
 * StarkEventsReporter instead. Several builders read the country from FantasyCore's store and add
 * isOldUser and isEuroUser results as "true"/"false" strings.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import org.saturn.stark.openapi.StarkEventsReporter;

@SuppressLint("LongLogTag")
public class EventReporter {
    /**
     * Single exit for every Bundle-based event; every public method except report ends here,
     * directly or through another reporter method.
     */
    private static void sendEvent(int eventId, Bundle bundle) {
        FantasyCore.getInstance().dispatchEvent(eventId, bundle);
    }

    /**
     * The ad loaders' events go to the ad SDK's reporter, which the start points at its log.
     */
    public static void report(Context context, AdLogEvent event) {
        StarkEventsReporter.logEvent(context, 67240565, event.params);
    }

    public static void reportNamedEvent(String valueName, String eventKey) {
        Bundle data = new Bundle();
        data.putString("name_s", valueName);

        String source = FantasyCore.getInstance().getStore().getCountry();

        // TextUtils.isEmpty covers both null and "", so the uppercasing below never sees null; for
        // example "de" becomes "DE" and a missing country becomes "N/A".
        if (TextUtils.isEmpty(source)) {
            source = "N/A";
        }

        // Locale.US keeps the result independent of the device language; under a Turkish locale
        // "it" would otherwise become "İT".
        data.putString("from_source_s", source.toUpperCase(Locale.US));
        // String.valueOf yields "true" or "false", because every value in these Bundles is a
        // string.
        data.putString("style_s", String.valueOf(FantasyCore.getInstance().isOldUser()));
        data.putString("flag_s", String.valueOf(FantasyUtils.isEuroUser(FantasyCore.getAppContext())));
        sendEvent(67240565, data);
    }

    public static void reportSimpleEvent(String name) {
        reportNamedEvent(name, "none");
    }

    /**
     * Base Bundle for the typed, text and text-id events: the caller's name and type, isOldUser in
     * style_s and the EU check in flag_s; callers add text_s and id_s on top.
     */
    private static Bundle buildEventBundle(String name, String type) {
        Bundle data = new Bundle();
        data.putString("name_s", name);
        data.putString("type_s", type);
        data.putString("style_s", String.valueOf(FantasyCore.getInstance().isOldUser()));
        data.putString("flag_s", String.valueOf(FantasyUtils.isEuroUser(FantasyCore.getAppContext())));
        return data;
    }

    public static void reportTypedEvent(String name, String type) {
        sendEvent(67262581, buildEventBundle(name, type));
    }

    public static void reportTextEvent(String name, String type, String text) {
        Bundle data = buildEventBundle(name, type);
        data.putString("text_s", text);
        sendEvent(67262581, data);
    }

    public static void reportTextIdEvent(String name, String type, String text, String id) {
        Bundle data = buildEventBundle(name, type);
        data.putString("text_s", text);
        data.putString("id_s", id);
        sendEvent(67262581, data);
    }

    public static void reportPageEvent(String page) {
        sendEvent(67240565, buildPageBundle(page));
    }

    public static void reportProcessStart(String source, boolean allowCloseProtection) {
        sendEvent(67240565, buildProcessBundle(source, allowCloseProtection));
    }

    public static void reportPermitEvent(String fromPage, String type, String style, String flag) {
        sendEvent(67262581, buildPermitBundle(fromPage, type, style, flag));
    }

    public static void reportGuidePermit(String type, String flags) {
        sendEvent(67262581, buildPermitBundle("", type, "", flags));
    }

    /**
     * Agree and disagree differ only in the type string; the list of ids is flattened by joinIds.
     */
    public static void reportAgree(String fromPage, String style, List<String> list) {
        reportPermitEvent(fromPage, "agree", style, joinIds(list));
    }

    public static void reportDisagree(String fromPage, String style, List<String> list) {
        reportPermitEvent(fromPage, "disagree", style, joinIds(list));
    }

    public static void reportRemove(List<String> list) {
        // Goes through reportGuidePermit, so from_page_s and style_s are empty strings.
        reportGuidePermit("remove", joinIds(list));
    }

    /**
     * Joins ids with "_" and no trailing separator: ["a","b","c"] gives "a_b_c", ["x"] gives "x",
     * and an empty list gives "" because size()-1 is -1 and the final append is skipped. A null
     * list throws NullPointerException.
     */
    private static String joinIds(List<String> models) {
        StringBuilder builder = new StringBuilder();

        int i = 0;

        while(i < (models.size()-1)) {
            builder.append(models.get(i));
            builder.append("_");
            ++i;
        }

        if (models.size() >= 1) {
            builder.append(models.get(models.size()-1));
        }

        return builder.toString();
    }

    /**
     * Unlike buildEventBundle, flag_s and style_s here carry caller values and the EU check moves
     * to text_s, so the same key means different things for different event names.
     */
    private static Bundle buildPermitBundle(String fromPage, String type, String style, String flag) {
        Bundle data = new Bundle();
        data.putString("name_s", "gdpr_feature_guide_data_permit");
        data.putString("type_s", type);
        data.putString("from_page_s", fromPage);
        data.putString("style_s", style);
        data.putString("flag_s", flag);
        data.putString("text_s", String.valueOf(FantasyUtils.isEuroUser(FantasyCore.getAppContext())));
        String source = FantasyCore.getInstance().getStore().getCountry();

        if (TextUtils.isEmpty(source)) {
            source = "N/A";
        }

        data.putString("from_source_s", source.toUpperCase(Locale.US));
        return data;
    }

    private static Bundle buildPageBundle(String page) {
        Bundle data = new Bundle();
        data.putString("name_s", "gdpr_feature_guide_data_permit");
        data.putString("from_page_s", page);

        String source = FantasyCore.getInstance().getStore().getCountry();

        if (TextUtils.isEmpty(source)) {
            source = "N/A";
        }

        data.putString("text_s", String.valueOf(FantasyUtils.isEuroUser(FantasyCore.getAppContext())));
        data.putString("from_source_s", source.toUpperCase(Locale.US));
        return data;
    }

    /**
     * The caller's source string goes to flag_s and the boolean to type_s as "true"/"false"; no
     * country is added.
     */
    private static Bundle buildProcessBundle(String source, boolean allowCloseProtection) {
        Bundle data = new Bundle();
        data.putString("name_s", "fantasy_process_start");
        data.putString("style_s", String.valueOf(FantasyCore.getInstance().isOldUser()));
        data.putString("text_s", String.valueOf(FantasyUtils.isEuroUser(FantasyCore.getAppContext())));
        data.putString("flag_s", source);
        data.putString("type_s", String.valueOf(allowCloseProtection));
        return data;
    }

    /**
     * Carries only flag_s, with no name_s, under its own event id.
     */
    public static void reportFlag(String flag) {
        Bundle data = new Bundle();
        data.putString("flag_s", flag);
        sendEvent(67247477, data);
    }
}
