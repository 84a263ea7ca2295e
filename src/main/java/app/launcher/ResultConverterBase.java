package app.launcher;

import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Turns an ad network's ad object into an AdResult; readField follows a path of (private)
 * field names through the object.
 */
public abstract class ResultConverterBase {
    public abstract AdResult convert(Bundle bundle, Object data);

    /** The value at the end of the field path, or null when a step is missing. */
    protected static Object readField(Object target, String... path) {
        Object current = target;
        for (String name : path) {
            if (current == null) {
                return null;
            }
            Field field = findField(current.getClass(), name);
            if (field == null) {
                return null;
            }
            try {
                current = field.get(current);
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return current;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
