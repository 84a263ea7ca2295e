package app.launcher;

import android.graphics.Bitmap;

/**
 * The cached icon of one app entry: the bitmap, where it came from (package and icon resource)
 * and the package version it was taken from, so a later query can tell whether it is stale.
 */
public class IconCache {
    public Bitmap icon;
    /** A new bitmap not yet written to the database. */
    public Bitmap pendingIcon;
    public String packageName;
    public int iconResource;
    public long lastUpdateTime;
    public int versionCode;
}
