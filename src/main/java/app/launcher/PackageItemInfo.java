package app.launcher;

import android.graphics.Bitmap;

import java.util.Arrays;

public class PackageItemInfo extends BadgeNode {
    int flags;
    public Bitmap icon;
    public boolean isFlagged;
    public String packageName;
    public String subtitle;

    /**
     * Flags start at zero.
     */
    PackageItemInfo(String packageName) {
        this.flags = 0;
        this.packageName = packageName;
    }

    public String toString() {
        // Each label prints the field that follows it; e.g. "id=" shows pageHelper and "user="
        // shows downloadListener.
        return "PackageItemInfo(title=" + getTitle() + " id=" + this.pageHelper + " type=" + this.hideAnimator + " container=" + this.showAnimator + " screen=" + this.blackForegroundView + " cellX=" + this.pendingTabIndex + " cellY=" + this.pageCommitted + " spanX=" + this.pageLoading + " spanY=" + this.shortcutMenuBar + " dropPos=" + Arrays.toString(this.pageInfo) + " user=" + this.downloadListener + ")";
    }
}
