package app.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The home screen's grid and icon sizes for this device: rows and columns of a page, dock cells,
 * icon and text sizes, and one page layout for each orientation.
 */
public class DeviceProfile {
    public final int numRows;
    public final int numColumns;
    public final int numDockCells;
    public final int desktopIconSize;
    public final int dockIconSize;
    public final int dockTextSize;
    public final int iconBitmapSize;
    public final int iconDensity;
    public final LauncherPageLayout portrait;
    public final LauncherPageLayout landscape;
    private final Context context;
    private boolean usageAccess;

    public DeviceProfile(Context context) {
        this.context = context.getApplicationContext();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        float smallestDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        boolean tablet = smallestDp >= 600;
        numRows = tablet ? 6 : 5;
        numColumns = tablet ? 5 : 4;
        numDockCells = tablet ? 5 : 4;
        desktopIconSize = dp(dm, tablet ? 64 : 56);
        dockIconSize = desktopIconSize;
        dockTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        iconBitmapSize = desktopIconSize;
        iconDensity = dm.densityDpi;
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        Point smallest = new Point(shortSide, shortSide);
        Point largest = new Point(longSide, longSide);
        portrait = new LauncherPageLayout(this.context, this, smallest, largest, shortSide, longSide, false);
        landscape = new LauncherPageLayout(this.context, this, smallest, largest, longSide, shortSide, true);
    }

    private static int dp(DisplayMetrics dm, float value) {
        return Math.round(value * dm.density);
    }

    /** The page layout of the current orientation. */
    public LauncherPageLayout getPageLayout() {
        boolean isLandscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape ? landscape : portrait;
    }

    public LauncherPageLayout getProfile() {
        return getPageLayout();
    }

    /** Whether the user has granted usage access (recent apps and usage ordering need it). */
    public void setUsageAccess(boolean granted) {
        usageAccess = granted;
    }
}
