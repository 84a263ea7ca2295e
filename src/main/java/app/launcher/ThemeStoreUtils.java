package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Sizes and small UI helpers of the theme store: dp conversion, the screen width, showing and
 * dismissing dialogs safely, and category titles.
 */
public class ThemeStoreUtils {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }

    /** Shows the dialog unless the activity it belongs to is finishing. */
    public static void showDialog(Dialog dialog) {
        DialogManager.show(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        DialogManager.dismiss(dialog);
    }

    /** Each word of the title starts with a capital: "live wallpaper" gives "Live Wallpaper". */
    public static String formatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(title.length());
        boolean start = true;
        for (char c : title.trim().toCharArray()) {
            sb.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }
}
