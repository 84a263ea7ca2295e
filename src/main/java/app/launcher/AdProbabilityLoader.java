/*
 * Copies one integer setting from the theme file into the theme's fill style, keeping the current
 * fill style as the default, and reports success.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

public class AdProbabilityLoader extends ThemeFileReader<RadarTheme> {
    AdProbabilityLoader(Context context, File themeFile) {
        super(context, themeFile);
    }

    @Override
    protected boolean applyTheme(RadarTheme theme) {
        super.applyTheme(theme);

        theme.setFillStyle(getInt("triggerFbAdProbability", theme.getFillStyle()));
        return true;
    }
}
