/*
 * Lenient readers for org.json objects that return null or a caller default instead of throwing.
 */
package app.launcher;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析工具类
 */
public class JsonUtils2 {

    public static JSONObject getJsonObject(JSONObject jo, String key) {
        // Null when the key is absent, holds JSON null, or holds a value of another type.
        if (jo.has(key) && !jo.isNull(key)) {
            try {
                return jo.getJSONObject(key);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public static JSONArray getJsonArray(JSONObject jo, String key) {
        if (jo.has(key) && !jo.isNull(key)) {
            try {
                return jo.getJSONArray(key);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public static String getString(JSONObject jo, String key, String def) {
        try {
            String s = jo.optString(key, def);
            // An empty string counts as missing and yields def.
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        } catch (Exception e) {
        }
        return def;
    }

    public static int getInt(JSONObject jo, String key, int def) {
        int ret = def;
        try {
            // optInt returns def when the key is absent or its value cannot be read as a number.
            ret = jo.optInt(key, def);
        } catch (Exception e) {
        }
        return ret;
    }

    public static long getLong(JSONObject jo, String key, long def) {
        long ret = def;
        try {
            ret = jo.optLong(key, def);
        } catch (Exception e) {
        }
        return ret;
    }

}
