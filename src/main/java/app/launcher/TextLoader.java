/*
 * Loader for a theme file read as UTF-8, whose apply step re-assigns the theme's existing title
 * and reports success.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

public class TextLoader extends ThemeStore<RadarEntry> {

    TextLoader(Context context, File themeFile) {
        super(context, themeFile, "utf-8");
    }

    @Override
    protected boolean applyTheme(RadarEntry theme) {
        theme.setTitle(theme.getTitle());
        return true;
    }
}
