/*
 * Validates analytics parameters for two hit kinds, event and status, and rewrites them in a
 * Bundle. The key is checked first: it must be non-empty, at most 60 characters, start with a
 * letter or $, and contain no whitespace. The value's type is then checked against the key's
 * suffix, and the entry is moved to the key without that suffix. Finally, string length is capped.
 * Most problems are reported through Analytics2.reportParamError and make the check return false.
 * An overlong key throws ResultException instead. An overlong value is replaced by
 * "overlong_value_<length>" and still passes.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;

@SuppressLint("LongLogTag")
public class ParamValidator {
    private static String emptyValue = "";

    /**
     * Only Number, String and Boolean pass. checkEventValue rejects any other object without
     * reporting it.
     */
    private static boolean isSimpleValue(Object value) {
        if (value instanceof Number) {
            return true;
        } else if (value instanceof String) {
            return true;
        } else if (value instanceof Boolean) {
            return true;
        }
        return false;
    }

    /**
     * The key under which a String value is kept after the suffix check: "_s" keys are stored
     * without their suffix unless they start with "AA_".
     */
    private static String storedKey(String key) {
        // Example: "title_s" gives "title", while "AA_title_s" and "title" come back unchanged.
        if (!key.startsWith("AA_") && key.endsWith("_s")) {
            return key.substring(0, (key.length() - "_s".length()));
        }
        return key;
    }

    /**
     * Key checks run first and short-circuit, so a bad key never reaches the value checks or the
     * Bundle rewrite.
     */
    public static boolean checkEventParam(String name, int type, String key, Object value, Bundle param, boolean isLongValue) {
        if (checkParamKey(name, key, value, "event") && checkEventValue(name, type, key, value, param, isLongValue)) {
            return true;
        }
        return false;
    }

    /**
     * saFilter supplies the string lists for "_sa" keys; no other suffix reads it.
     */
    public static boolean checkStatusParam(String name, String key, Object value, Bundle param, Bundle saFilter) {
        if (checkParamKey(name, key, value, "status") && checkStatusValue(name, key, value, param, saFilter)) {
            return true;
        }
        return false;
    }

    private static boolean checkParamKey(String hitType, String key, Object value, String whichType) {
        //KEY为空检查
        if (TextUtils.isEmpty(key)) {
            String description = "Empty parameter key.";
            Analytics2.reportParamError(hitType, key, "empty_key", description, whichType);
            return false;
        }

        //KEY长度检查
        int keyLength = key.length();
        // The key is already known to be non-empty. A key of 61 or more characters throws here
        // instead of being reported like the other key problems.
        if (keyLength > 60) {
            throw new ResultException(hitType+ " parameter key " + "\"" + key + "\"" + " length can not greater than 60, " + " current is " + keyLength);
        }

        // The first pattern matches a key that begins with a character outside a–z, A–Z and $. So
        // "1abc" and "_abc" are rejected, while "$abc" and "abc1" pass. The second pattern rejects
        // any whitespace, as in "my key".
        if(key.matches("[^a-zA-Z$]+.*") || key.matches(".*\\s.*")) {
            String description = "Illegal parameter key.";
            Analytics2.reportParamError(hitType, key, "illegal_key", description, whichType);
            return false;
        }

        return true;
    }

    /**
     * A null element reports and returns false, and the caller then leaves it out. Any other
     * element returns true. An element over 1024 characters is reported and replaced in subList at
     * index; for example, a 2000-character element becomes "overlong_value_2000". Because of this
     * set call, subList has to be mutable.
     */
    public static boolean checkArrayValue(String hitType, String key, int index, String value, List<String> subList) {

        if (value == null) {
            String description = "Array value is NULL.";
            Analytics2.reportParamError(hitType, key, "empty_value", description, "status");
            return false;
        }

        int valueLength = value.length();
        if (valueLength > 1024) {
            String description = "Greater than 1024.";
            Analytics2.reportParamError(hitType, key, "overlong_value", description, "status");
            subList.set(index, "overlong_value_" + valueLength);
        }

        return true;
    }

    /**
     * A null value skips the type check. After the suffix check passes, an overlong String is
     * reported and stored as "overlong_value_<length>" under the key the suffix check left, and
     * the method still returns true.
     */
    private static boolean checkEventValue(String hitType, int type, String key, Object value, Bundle param, boolean isLongValue){

        //VALUE合法值检查
        boolean valueCheckResult;
        if (value != null) {
            valueCheckResult = isSimpleValue(value);
        } else {
            valueCheckResult = true;
        }

        // The type check runs before the suffix check. A non-simple value therefore fails
        // silently, while a simple value of the wrong type for its suffix is reported by
        // checkEventSuffix.
        if (!valueCheckResult) {
            return false;
        } else if (!checkEventSuffix(hitType, type, key, value, param)) {
            return false;
        }

        //VALUE合法值,类型检查通过, 检查长度
        if (value instanceof String) {
            int valueLength = ((String)value).length();
            // isLongValue raises the limit from 1024 to 10240 characters. A 5000-character string
            // is kept as it is only when the flag is set.
            if(isLongValue) {
                //判断是否大于10K
                if (valueLength > 10240) {
                    String description = "Greater than 10240.";
                    Analytics2.reportParamError(hitType, key, "overlong_value", description, "event");
                    // storedKey(key) names the same slot checkEventSuffix left the value in. For a
                    // "_s" key, the marker overwrites the string just stored under the stripped
                    // key.
                    param.putString(storedKey(key), "overlong_value_" + valueLength);
                }
            } else {
                //判断是否大于1K
                if (valueLength > 1024) {
                    String description = "Greater than 1024.";
                    Analytics2.reportParamError(hitType, key, "overlong_value", description, "event");
                    param.putString(storedKey(key), "overlong_value_" + valueLength);
                }
            }
        }

        return true;
    }

    /**
     * There is no isSimpleValue check and no 10240 limit here. An "AA_" key skips the suffix
     * check, so it passes with a value of any type; only a String value is length-checked.
     */
    private static boolean checkStatusValue(String hitType, String key, Object value, Bundle param, Bundle saFilter){

        if (!checkStatusSuffix(hitType, key, value, param, saFilter)) {
            return false;
        }

        //VALUE合法值,类型检查通过, 检查长度
        if (value instanceof String) {
            int valueLength = ((String)value).length();
            //判断是否大于1K
            if (valueLength > 1024){
                String description = "Greater than 1024.";
                Analytics2.reportParamError(hitType, key, "overlong_value", description, "status");
                param.putString(storedKey(key), "overlong_value_" + valueLength);
            }
        }

        return true;
    }

    /**
     * Dispatches on the key's ending. "AA_" keys pass untouched. "_s", "_l", "_d" and "_b" keys
     * are removed and put back under the key without the suffix, using the Bundle put that matches
     * the value. Other keys pass only when type is in ClientConfig.primaryVersionCodes. A wrong
     * type reports "suffix_key" and returns false, and the entry under the suffixed key stays
     * where it was.
     */
    private static boolean checkEventSuffix(String hitType, int type, String key, Object value, Bundle param) {
        String typeName;
        String description;

        if (key.startsWith("AA_")) {
            return true;
        }

        // A null value is accepted and stored as a null String under the stripped key. A non-null
        // value that is not a String is rejected.
        if (key.endsWith("_s")) {//String类型后缀
            if (ParamTypeChecker.isString(value)) {
                param.remove(key);
                param.putString(key.substring(0, (key.length() - "_s".length())), (String) value);
                return true;
            } else if (value != null) {
                typeName = "String";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description,"event");
                return false;
            } else {
                param.remove(key);
                param.putString(key.substring(0, (key.length() - "_s".length())), null);
                return true;
            }
        } else if (key.endsWith("_l")) {//Long类型后缀
            if (ParamTypeChecker.isLong(value)) {
                param.remove(key);
                // An Integer keeps its int type: "age_l" with 30 becomes an int under "age", not a
                // long.
                if (value instanceof Integer) {
                    param.putInt(key.substring(0, (key.length() - "_l".length())), (Integer) value);
                } else if (value instanceof Long) {
                    param.putLong(key.substring(0, (key.length() - "_l".length())), (Long) value);
                }
                return true;
            } else {
                typeName = "Integer";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description, "event");
                return false;
            }
        } else if (key.endsWith("_d")) {//double类型后缀
            if (ParamTypeChecker.isDecimal(value)) {
                param.remove(key);
                if (value instanceof Double) {
                    param.putDouble(key.substring(0, (key.length() - "_d".length())), (Double) value);
                } else if (value instanceof Float) {
                    param.putFloat(key.substring(0, (key.length() - "_d".length())), (Float)value);
                }
                return true;
            } else {
                typeName = "Decimal";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description, "event");
                return false;
            }
        } else if (key.endsWith("_b")) {//boolean类型后缀
            if (ParamTypeChecker.isBoolean(value)) {
                param.remove(key);
                param.putBoolean(key.substring(0, (key.length() - "_b".length())), (boolean) value);
                return true;
            } else {
                typeName = "Boolean";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description, "event");
                return false;
            }
        } else {//无后缀
            // For an unsuffixed key that passes, the value stays under its own key, unchanged.
            if (ClientConfig.primaryVersionCodes.contains(type)) {
                return true;
            } else {
                String description_write = "Invalid parameter key. Not Expect Key Type.";
                Analytics2.reportParamError(hitType, key, "suffix_key", description_write, "event");
                return false;
            }
        }
    }

    /**
     * Uses the same dispatch as the event version, with one extra ending, "_sa". There is no
     * escape for unsuffixed keys here: a key without a recognised ending always fails.
     */
    private static boolean checkStatusSuffix(String hitType, String key, Object value, Bundle param, Bundle saFilter){
        String typeName;
        String description;

        if (key.startsWith("AA_")) {
            return true;
        }

        if (key.endsWith("_s")) {//String类型后缀
            if (ParamTypeChecker.isString(value)) {
                param.remove(key);
                param.putString(key.substring(0, (key.length() - "_s".length())), (String) value);
                return true;
            } else if (value != null) {
                typeName = "String";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description,"status");
                return false;
            } else {
                param.remove(key);
                param.putString(key.substring(0, (key.length() - "_s".length())), null);
                return true;
            }
        } else if (key.endsWith("_l")) {//Long类型后缀
            if (ParamTypeChecker.isLong(value)) {
                param.remove(key);
                if (value instanceof Integer) {
                    param.putInt(key.substring(0, (key.length() - "_l".length())), (Integer) value);
                } else if (value instanceof Long) {
                    param.putLong(key.substring(0, (key.length() - "_l".length())),(Long) value);
                }
                return true;
            } else {
                typeName = "Integer";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description, "status");
                return false;
            }
        } else if (key.endsWith("_d")) {//double类型后缀
            if (ParamTypeChecker.isDecimal(value)) {
                param.remove(key);
                if (value instanceof Double) {
                    param.putDouble(key.substring(0, (key.length() - "_d".length())), (Double) value);
                } else if (value instanceof Float) {
                    param.putFloat(key.substring(0, (key.length() - "_d".length())), (Float)value);
                }
                return true;
            } else {
                typeName = "Decimal";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description, "status");
                return false;
            }
        } else if (key.endsWith("_b")) {//boolean类型后缀
            if (ParamTypeChecker.isBoolean(value)) {
                param.remove(key);
                param.putBoolean(key.substring(0, (key.length() - "_b".length())), (boolean) value);
                return true;
            } else {
                typeName = "Boolean";
                description = "Invalid parameter type. Expect " + typeName + ".";
                Analytics2.reportParamError(hitType, key, "suffix_key", description, "status");
                return false;
            }
        } else if (key.endsWith("_sa")) {//String类型List后缀

            // The list comes from saFilter, not from value; value only decides which branch stores
            // the result. Example: ["a", null, a 1500-character string] under "tags_sa" reports
            // the null and the long element. If value is a string list, "tags" is then set to
            // ["a","overlong_value_1500"].
            List<String> subList = saFilter.getStringArrayList(key);
            JSONArray jsonArray = new JSONArray();
            if (subList != null) {
                int length = subList.size();
                for (int i=0; i<length; i++ ) {
                    String sa_a = subList.get(i);
                    //超长的元素在 subList 中被替换为 overlong_value_长度
                    if (checkArrayValue(hitType, key, i, sa_a, subList)) {
                        // This reads subList.get(i) rather than sa_a, so an element that
                        // checkArrayValue replaced is added as its marker.
                        jsonArray.put(subList.get(i));
                    }
                }

                if (ParamTypeChecker.isStringList(value)) {
                    param.remove(key);
                    param.putString(key.substring(0, (key.length() - "_sa".length())), jsonArray.toString());
                    return true;
                } else if (value != null) {
                    typeName = "ArrayList<String>";
                    description = "Invalid parameter type. Expect " + typeName + ".";
                    Analytics2.reportParamError(hitType, key, "suffix_key", description, "status");
                    return false;
                } else {
                    param.remove(key);
                    param.putString(key.substring(0, (key.length() - "_sa".length())), null);
                    return true;
                }
            } else {
                param.remove(key);
                param.putString(key.substring(0, (key.length() - "_sa".length())), null);
                return true;
            }


        } else {//无后缀
            String description_write = "Invalid parameter key. Not Expect Key Type.";
            Analytics2.reportParamError(hitType, key, "suffix_key", description_write, "status");
            return false;
        }
    }
}
