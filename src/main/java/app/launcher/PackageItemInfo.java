/*
 * Badge node for a package: it holds the package name, icon bitmap, subtitle and a flag, and
 * creation sets flags to zero. toString prints the title, id, type, placement, spans, drop
 * position and user.
 */
package app.launcher;

import android.graphics.Bitmap;

import java.util.Arrays;

public class PackageItemInfo extends BadgeNode {
    int flags;
    public Bitmap icon;
    public boolean isFlagged;
    public String packageName;
    public String subtitle;

    PackageItemInfo(String packageName) {
        this.flags = 0;
        this.packageName = packageName;
    }

    public String toString() {
        return "PackageItemInfo(title=" + getTitle() + " id=" + this.id + " type=" + this.itemType + " container=" + this.container + " screen=" + this.screenId + " cellX=" + this.cellX + " cellY=" + this.cellY + " spanX=" + this.spanX + " spanY=" + this.spanY + " dropPos=" + Arrays.toString(this.dropPos) + " user=" + this.user + ")";
    }
}
