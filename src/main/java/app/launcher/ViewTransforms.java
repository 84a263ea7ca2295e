/*
 * Reflection helpers that look up a declared method or field of a class and make it accessible.
 */
package app.launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Looks up hidden members of View for the old-platform transform path; null when absent.
 */
public final class ViewTransforms {
    private ViewTransforms() {
    }

    public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            // getDeclaredMethod sees only members declared on this exact class, not inherited
            // ones; any failure, such as a missing member or a refused access change, yields null.
            Method method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            return null;
        }
    }

    public static Field findField(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }
}
