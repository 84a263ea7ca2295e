/*
 * Declares lookups of an icon bitmap by package name, one returning a caller-supplied fallback.
 */
package app.launcher;

import android.graphics.Bitmap;

public interface IconSource {
    Bitmap getIcon(String pkg);

    Bitmap getIconOrDefault(String pkg, Bitmap fallback);
}
