/*
 * Fills a CacheEntry's time range and type from the store's properties.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

public class ThemeFileReader<T extends CacheEntry> extends NamedFileStore<T> {

    protected ThemeFileReader(Context ctx, File file) {
        super(ctx, file);
    }

    @Override
    protected boolean applyTheme(T tc) {
        // The entry's own start and end times are the defaults, and themeId defaults to 1; the
        // result is always true.
        long start = getLong("themeStartTime", tc.getStartTime());
        long end = getLong("themeEndTime", tc.getEndTime());
        int type = getInt("themeId", 1);
        tc.setRange(start, end);
        tc.setType(type);
        return true;
    }
}
