/*
 * Small text helpers: a case-insensitive, null-safe comparison, and HTML parsing that returns
 * empty text on any exception.
 */
package app.launcher;

import android.text.Html;

public final class StringUtils {

    public static boolean equalsNullSafe(String lhs, String rhs) {
        // Two nulls compare equal; a single null never does.
        return lhs == rhs || (lhs != null && lhs.equalsIgnoreCase(rhs));
    }

    public static CharSequence fromHtml(String text) {
        try {
            return Html.fromHtml(text);
        } catch (Exception e) {
            return "";
        }
    }

}
