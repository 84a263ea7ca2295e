/*
 * Returns the display-category default locale on API levels above N (24), and the plain default
 * locale otherwise.
 */
package app.launcher;

import android.os.Build;

import java.util.Locale;

/**
 * 获取本地的工具类
 *
 */

public class LocaleUtils2 {
    /**
     * 获取本地
     */
    public static Locale getLocale(){
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N){
            return Locale.getDefault(Locale.Category.DISPLAY);
        }
        return Locale.getDefault();
    }
}
