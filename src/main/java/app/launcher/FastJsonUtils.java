/*
 * Thin static wrappers over fastjson's JSON class. Several names map to the same call
 * (parseObject, parseJson and fromJson with a Class; toJSONString and toJson), so they behave
 * identically.
 */
package app.launcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * JSON binding through fastjson: text to beans and back.
 */
public class FastJsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * The TypeReference form keeps generic type arguments, such as a List of beans, that a plain
     * Class would lose to erasure.
     */
    public static <T> T parseObject(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Returns an untyped JSONArray. The overload below binds each element to clazz.
     */
    public static JSONArray parseArray(String json) {
        return JSON.parseArray(json);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJSONString(Object value) {
        return JSON.toJSONString(value);
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
