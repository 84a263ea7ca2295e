/*
 * Suggests wallpaper dimensions to the WallpaperManager. They come from stored preferences, or
 * else from a screen-derived size that getScreenSize computes once and caches for the process.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

public final class WallpaperSizer {
    
    public static void applyWallpaperSize(Resources resources, SharedPreferences preferences, 
                WindowManager wm, WallpaperManager wallpaperManager, boolean useDefault) {
        Point minDims = getScreenSize(resources, wm);
        int width = -1;
        int height = -1;
        if (preferences != null) {
            width = preferences.getInt("wallpaper.width", -1);
            height = preferences.getInt("wallpaper.height", -1);
        }
        // A missing width or height discards both, so stored values are used only as a pair.
        if (width == -1 || height == -1) {
            if (useDefault) {
                width = minDims.x;
                height = minDims.y;
            }
            else {
                // ignore
                return;
            }
        }
        try {
            final int desiredWidth = wallpaperManager.getDesiredMinimumWidth();
            final int desiredHeight = wallpaperManager.getDesiredMinimumHeight();
            // A suggestion is made only when the size differs from the current desired minimum;
            // any exception from the manager is swallowed.
            if (width != desiredWidth || height != desiredHeight) {
                wallpaperManager.suggestDesiredDimensions(width, height);
            }
        }
        catch (Exception e) {
        }
    }
    
    /**
     * Filled by the first getScreenSize call. Later calls return it and ignore their arguments.
     */
    private static Point cachedSize;
    
    @TargetApi(17)
    public static Point getScreenSize(Resources resources, WindowManager wm) {
        if (cachedSize == null) {
            
            Point minDims = new Point();
            Point maxDims = new Point();
            wm.getDefaultDisplay().getCurrentSizeRange(minDims, maxDims);

            int maxDim = Math.max(maxDims.x, maxDims.y);
            int minDim = Math.max(minDims.x, minDims.y);

            if (FeatureFlags2.useRealScreenSize) {
                Point size = new Point();
                wm.getDefaultDisplay().getRealSize(size);
                maxDim = Math.max(size.x, size.y);
                minDim = Math.min(size.x, size.y);
            }

            int width;

            if (resources.getConfiguration().smallestScreenWidthDp >= 720) {
                // Tablet: scale the long side by the aspect ratio
                width = (int) (maxDim * getAspectScale(maxDim, minDim));
            }
            else {
                // Phone
                width = Math.max(minDim * 2, maxDim);
            }
            // The height is always the long side. For a phone with maxDim 1920 and minDim 1080,
            // the result is 2160x1920.
            cachedSize = new Point(width, maxDim);
        }
        return cachedSize;
    }

    public static float getAspectScale(int mMaxDim, int mMinDim) {
        // The scale is linear in the aspect ratio. For 1920 and 1200 the aspect is 1.6 and the
        // scale about 1.5, giving a width near 2880.
        float aspect = (float) mMaxDim / mMinDim;
        return aspect * 0.30769226f + 1.0076923f;    
    }

    
}
