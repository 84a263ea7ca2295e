/*
 * Sorts analytics parameter values by their Java type and copies the accepted ones from one Bundle
 * into another. The is* predicates test a single value, and check applies the same set of types to
 * each key of a Bundle, with a matching typed put for each.
 */
package app.launcher;

import android.os.Bundle;

import java.util.List;

/**
 * The value types an analytics parameter may have: text, whole numbers, decimals, booleans and
 * lists of text.
 */
public final class ParamTypeChecker {

    private ParamTypeChecker() {
    }

    public static boolean isString(Object value) {
        return value instanceof String;
    }

    public static boolean isLong(Object value) {
        // A boxed int counts as a whole number too, but Short and Byte do not.
        return value instanceof Integer || value instanceof Long;
    }

    public static boolean isDecimal(Object value) {
        return value instanceof Float || value instanceof Double;
    }

    public static boolean isBoolean(Object value) {
        return value instanceof Boolean;
    }

    public static boolean isStringList(Object value) {
        if (!(value instanceof List)) {
            return false;
        }
        for (Object item : (List<?>) value) {
            // Null items pass, so an empty list or a list holding only nulls counts as a list of
            // text.
            if (item != null && !(item instanceof String)) {
                return false;
            }
        }
        return true;
    }

    /** Copies into result each entry of values whose type is one a parameter may have. */
    public static void check(Bundle result, Bundle values) {
        for (String key : values.keySet()) {
            Object value = values.get(key);
            // Integer is tested before Long and Float before Double, so each value keeps its own
            // Bundle type. Any value outside this chain, such as an array or a nested Bundle, is
            // left out of result without notice.
            if (value instanceof String) {
                result.putString(key, (String) value);
            } else if (value instanceof Integer) {
                result.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                result.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                result.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                result.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                result.putBoolean(key, (Boolean) value);
            } else if (isStringList(value)) {
                result.putStringArrayList(key, values.getStringArrayList(key));
            }
        }
    }
}
