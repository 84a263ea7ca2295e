/*
 * Base for property stores that apply values to a CacheEntry, keeping the name of the given
 * directory. applyIfEnabled runs the subclass's applyTheme only when Policy does not exclude that
 * name, and parseColor turns a stored string into a color.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;

import java.io.File;

public abstract class NamedFileStore<T extends CacheEntry> extends PropertyStore {
    private String fileName;

    protected NamedFileStore(Context ctx, File dir) {
        this(ctx, dir, null);
    }

    protected NamedFileStore(Context ctx, File dir, String section) {
        super(ctx, dir, section);
        // Policy.isExcluded is asked about this name, not the full path.
        fileName = dir.getName();
    }

    protected final boolean applyIfEnabled(T entity) {
        if (Policy.instance.isExcluded(fileName)) {
            return false;
        }
        return applyTheme(entity);
    }

    /**
     * Returns null when the key is missing, empty or not a color string that Color.parseColor
     * accepts; e.g. "#FF0000" parses while "nope" gives null.
     */
    protected Integer parseColor(String key) {
        Integer color = null;
        try {
            color = Color.parseColor(getString(key, ""));
        } catch (Exception ignore) {
        }
        return color;
    }

    protected abstract boolean applyTheme(T entity);
}
