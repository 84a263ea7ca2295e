package app.launcher;

import java.util.List;

public class VideoConverter {
    /**
     * Null is passed through both ways, matching the NULL binding in VideoBeanDaoImpl.
     */
    public static String newsVideoBeanConvertJson(List<VideoItem2> newsVideoBeans) {
        return newsVideoBeans == null ? null : JsonUtils.toJson(newsVideoBeans);
    }

    public static List<VideoItem2> jsonConvertNewsVideoBean(String jsonString) {
        return jsonString == null ? null : JsonUtils.fromJsonList(jsonString, VideoItem2.class);
    }
}
