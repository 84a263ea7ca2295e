package app.launcher;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON helpers: typed reads from a JSONObject with a fallback, and beans to and from JSON text
 * (fastjson, by the beans' getters and setters).
 */
public class JsonUtils {

    public static String getString(JSONObject root, String key, String defaultValue) {
        return root == null || root.isNull(key) ? defaultValue : root.optString(key, defaultValue);
    }

    public static int getInt(JSONObject root, String key, int defaultValue) {
        return root == null ? defaultValue : root.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject root, String key, long defaultValue) {
        return root == null ? defaultValue : root.optLong(key, defaultValue);
    }

    public static float getFloat(JSONObject root, String key, float defaultValue) {
        return root == null ? defaultValue : (float) root.optDouble(key, defaultValue);
    }

    public static JSONArray getJsonArray(JSONObject root, String key) {
        return root == null ? null : root.optJSONArray(key);
    }

    /** The list of beans the JSON array text holds; null for text that is not such an array. */
    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        try {
            return JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
