package app.launcher;

import android.content.Context;

/**
 * The app's own build values (app_version, app_build), kept as string resources of that name;
 * null when the app has no such value.
 */
public final class AppInfoReader {
    private AppInfoReader() {
    }

    public static String getValue(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
