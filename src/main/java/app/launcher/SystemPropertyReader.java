/*
 * Reads Android system properties through the hidden SystemProperties.get method, which the static
 * initializer resolves once. getSystemProperty returns the caller's default in three cases: the
 * lookup failed, the call throws, or the property comes back null.
 */
package app.launcher;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    /**
     * Public and non-final, so other code can read or replace the resolved handles. Both stay null
     * if resolution fails.
     */
    public static Class<?> systemPropertiesClass;
    public static Method getPropertyMethod;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            getPropertyMethod.setAccessible(true);

        } catch (Throwable t) {
            // do nothing!
        }
    }

    public static String getSystemProperty(String key, String defaultValue) {
        Method method = getPropertyMethod;
        if (method != null) {
            String value = null;
            try {
                // null is passed as the platform's default, so an unset property yields null and
                // then the caller's default below.
                value = (String) method.invoke(null, key, null);
            } catch (Throwable t) {
                return defaultValue;
            }

            if (value == null) {
                return defaultValue;
            }

            return value;
        }

        return defaultValue;
    }
}
