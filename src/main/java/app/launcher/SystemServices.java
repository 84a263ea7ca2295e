package app.launcher;

import android.content.Context;

/**
 * Looks a system service up by its Context name.
 */
public final class SystemServices {
    private SystemServices() {
    }

    public static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }

    public static Object getService(Context context, String name) {
        return getSystemService(context, name);
    }
}
