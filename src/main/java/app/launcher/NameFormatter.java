package app.launcher;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The initial an author's icon shows when it has no picture.
 */
public class NameFormatter {

    /** The name's first letter, upper case; "" for an empty name. */
    public static String format(String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            return "";
        }
        String trimmed = name.trim();
        return trimmed.substring(0, trimmed.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
    }
}
