/*
 * Abstract NamedFileStore that also takes a section name; subclasses must still supply applyTheme.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

public abstract class ThemeStore<T extends CacheEntry> extends NamedFileStore<T> {
    protected ThemeStore(Context context, File file, String section) {
        super(context, file, section);
    }
}
