/*
 * Reads the event and guide host strings from a theme file into a RadarEntry after the base step,
 * each defaulting to empty.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

public class EventHostLoader extends ThemeFileReader<RadarEntry> {

    EventHostLoader(Context context, File themeFile) {
        super(context, themeFile);
    }

    @Override
    protected boolean applyTheme(RadarEntry theme) {
        super.applyTheme(theme);

        theme.setGuideHost(readString("event_guide_host", ""));
        theme.setEventHost(readString("event_host", ""));
        return true;
    }
}
