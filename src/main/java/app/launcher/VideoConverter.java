/*
 * Converts FeedVideoItem lists to and from the JSON text held in the VideoBean list column. Null
 * passes through as null in both directions.
 */
package app.launcher;

import java.util.List;

public class VideoConverter {
    public static String newsVideoBeanConvertJson(List<FeedVideoItem> newsVideoBeans) {
        return newsVideoBeans == null ? null : JsonUtils.toJson(newsVideoBeans);
    }

    public static List<FeedVideoItem> jsonConvertNewsVideoBean(String jsonString) {
        return jsonString == null ? null : JsonUtils.fromJsonList(jsonString, FeedVideoItem.class);
    }
}
