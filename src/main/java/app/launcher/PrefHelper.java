package app.launcher;

import android.content.Context;

/**
 * Flags of the privacy module kept in its preferences file.
 */
public final class PrefHelper {
    private static final String PREFS = "fantasy_flags";

    private PrefHelper() {
    }

    public static int getInt(Context context, String key, int def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, def);
    }
}
