package app.launcher;

import java.lang.reflect.Method;

public class ReflectUtil {

    private static final String TAG = "aik";

    /**
     * Returns null instead of throwing when the method is missing or the lookup fails, so callers
     * must check. A null varargs array looks up the no-argument overload.
     */
    public static Method getDeclaredMethodSafely(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            if (parameterTypes == null) {
                return cls.getDeclaredMethod(name);
            }
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Returns null on any failure, and also for a void method or a null result. The accessible
     * flag is put back only when invoke does not throw.
     */
    public static Object invokeMethodSafely(Object receiver, Method method, Object... args) {
        try {
            boolean isAccessible = method.isAccessible();
            if (!isAccessible) {
                method.setAccessible(true);
            }
            Object result = method.invoke(receiver, args);
            if (!isAccessible) {
                method.setAccessible(false);
            }
            return result;
        } catch (Exception ignore) {
        }
        return null;
    }
}
