/*
 * Reads a UTF-8 theme file through ThemeStore; applying it sets the theme's title to its current
 * value and reports success.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

public class RadarThemeFileLoader extends ThemeStore<RadarTheme> {
    RadarThemeFileLoader(Context context, File file) {
        super(context, file, "utf-8");
    }

    @Override
    protected boolean applyTheme(RadarTheme theme) {
        theme.setTitle(theme.getTitle());
        return true;
    }
}
