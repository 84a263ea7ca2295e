/*
 * Converts MenuGroup lists to and from JSON text through JsonUtils. A null input in either
 * direction returns null without calling JsonUtils.
 */
package app.launcher;

import java.util.List;

public class ChannelConverter {
    public static String channelsConvertJson(List<MenuGroup> objs) {
        return objs == null ? null : JsonUtils.toJson(objs);
    }

    public static List<MenuGroup> jsonConvertChannels(String jsonString) {
        return jsonString == null ? null : JsonUtils.fromJsonList(jsonString, MenuGroup.class);
    }
}
