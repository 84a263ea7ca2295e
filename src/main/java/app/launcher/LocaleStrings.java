package app.launcher;

import android.content.Context;

/**
 * Texts of the news screens read through the context handed in, which may carry the news language
 * rather than the system one.
 */
public class LocaleStrings {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String format(Context context, int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    public static String formatString(Context context, int resId, Object[] args) {
        return context.getResources().getString(resId, args);
    }

    public static String getQuantityString(Context context, int resId, int quantity, Object[] args) {
        return context.getResources().getQuantityString(resId, quantity, args);
    }
}
