/*
 * Converts Campaign lists to and from JSON through JsonUtils. It returns null for null input
 * instead of calling JsonUtils.
 */
package app.launcher;

import java.util.List;

public class EventConverter {
    public static String eventsConvertJson(List<Campaign> objs) {
        return objs == null ? null : JsonUtils.toJson(objs);
    }

    public static List<Campaign> jsonConvertEvents(String jsonString) {
        return jsonString == null ? null : JsonUtils.fromJsonList(jsonString, Campaign.class);
    }
}
