/*
 * Sets the system wallpaper from a drawable. The drawable is drawn into a bitmap at its intrinsic
 * size, center-cropped and scaled to a size derived from the screen, compressed to JPEG at quality
 * 100 and handed to WallpaperManager. getScreenSize gives the target size, fitDimensions the crop
 * area and cropBitmap the scaled copy, and each failure along the way ends in false rather than an
 * exception.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WallpaperSetter {
    private Context context;

    public WallpaperSetter(Context ctx) {
        this.context = ctx;
    }

    public boolean setWallpaper(Drawable wallpaper, boolean doubleSized) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null && wallpaper != null) {
            Resources res = context.getResources();
            Point screenSize = getScreenSize(res, wm);
            int height = screenSize.y;
            // doubleSized halves the scaled width, so an x of 2160 gives a 1080-wide target; the
            // height is always the screen's long side.
            int width = doubleSized ? screenSize.x / 2 : screenSize.x;

            try {
                // A drawable without an intrinsic size reports -1, which createBitmap rejects with
                // an exception that is caught below.
                Bitmap canvasBitmap = Bitmap.createBitmap(wallpaper.getIntrinsicWidth(), wallpaper.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(canvasBitmap);

                wallpaper.setBounds(0, 0, wallpaper.getIntrinsicWidth(), wallpaper.getIntrinsicHeight());
                wallpaper.draw(canvas);

                Bitmap finalBitmap = cropBitmap(context, canvasBitmap, width, height);
                // The crop draws into its own bitmap, so the full-size source can be recycled
                // right away.
                canvasBitmap.recycle();

                if (finalBitmap != null && !finalBitmap.isRecycled()) {
                    long sysTime = System.currentTimeMillis();

                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    ByteArrayOutputStream os = new ByteArrayOutputStream(2048);

                    // The timestamp is stored before compressing, so it is written even when a
                    // later step fails.
                    LauncherThemePrefs.getInstance().putLong("theme_set_wallpaper_time", sysTime);

                    if (!finalBitmap.compress(format, 100, os)) {
                        return false;
                    } else {
                        ByteArrayInputStream is = null;
                        boolean success = false;

                        try {
                            WallpaperManager wpm = WallpaperManager.getInstance(context);

                            if (wpm == null) {
                                return false;
                            }

                            wpm.suggestDesiredDimensions(width, height);
                            byte[] output = os.toByteArray();
                            is = new ByteArrayInputStream(output);

                            if (Build.VERSION.SDK_INT >= 24) {
                                // On API 24 and later, 3 combines FLAG_SYSTEM and FLAG_LOCK, so
                                // both the home and lock screen wallpapers are set, with backup
                                // allowed and a null crop hint.
                                wpm.setStream(is, null, true, 3);
                            } else {
                                wpm.setStream(is);
                            }

                            wpm.suggestDesiredDimensions(width, height);
                            success = true;
                        } finally {
                            if (is != null) {
                                is.close();
                            }

                            // Returning from finally discards any exception thrown in the try, so
                            // a failing setStream yields false here instead of reaching the outer
                            // catch.
                            return success;
                        }
                    }
                } else {
                    return false;
                }
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns null for a missing or recycled source, or when any step throws, for example with a
     * zero target size.
     */
    private Bitmap cropBitmap(Context ctx, Bitmap original, int requiredWidth, int requiredHeight) {
        Bitmap finalBitmap = null;

        try {
            if (original == null || original.isRecycled()) {
                return null;
            }

            int width = original.getWidth();
            int height = original.getHeight();
            Point cropSize = fitDimensions(width, height, requiredWidth, requiredHeight);
            // The crop area is centered: for a 1080x1920 source and an 864x1920 crop, x = 108 and
            // y = 0.
            int x = (width - cropSize.x) / 2;
            int y = (height - cropSize.y) / 2;
            Rect src = new Rect(x, y, x + cropSize.x, y + cropSize.y);
            Rect dst = new Rect(0, 0, requiredWidth, requiredHeight);
            // The scaled copy keeps the source's pixel config.
            finalBitmap = Bitmap.createBitmap(requiredWidth, requiredHeight, original.getConfig());

            Canvas canvas = new Canvas(finalBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(original, src, dst, paint);
        } catch (Throwable e) {
        }

        return finalBitmap;
    }

    /**
     * Shrinks one side to match the target's aspect ratio, giving the largest area of that shape
     * inside the source. For 1080x1920 and a 1080x2400 target, wRatio 1.0 exceeds hRatio 0.8, so
     * the width becomes 1920*1080/2400 = 864 and the result is 864x1920; the integer division
     * truncates.
     */
    private Point fitDimensions(int currentWidth, int currentHeight, int targetWidth, int targetHeight) {
        float wRatio = (float) currentWidth / (float) targetWidth;
        float hRatio = (float) currentHeight / (float) targetHeight;

        // Equal ratios leave the size unchanged.
        if (wRatio > hRatio) {
            currentWidth = currentHeight * targetWidth / targetHeight;
        } else if (wRatio < hRatio) {
            currentHeight = currentWidth * targetHeight / targetWidth;
        }

        return new Point(currentWidth, currentHeight);
    }

    // x is the scaled wallpaper width, y the long side of the screen
    @TargetApi(17)
    public Point getScreenSize(Resources res, WindowManager wm) {
        // Each later check overrides the sizes found before it, so the real display size wins on
        // API 17 and later.
        int width = 0;
        int longSide;

        try {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            longSide = Math.max(dm.widthPixels, dm.heightPixels);
            int shortSide = Math.min(dm.widthPixels, dm.heightPixels);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Point outSmallestSize = new Point();
                Point outLargestSize = new Point();
                wm.getDefaultDisplay().getCurrentSizeRange(outSmallestSize, outLargestSize);
                longSide = Math.max(outLargestSize.x, outLargestSize.y);
                shortSide = Math.max(outSmallestSize.x, outSmallestSize.y);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point outRealSize = new Point();
                wm.getDefaultDisplay().getRealSize(outRealSize);
                longSide = Math.max(outRealSize.x, outRealSize.y);
                shortSide = Math.min(outRealSize.x, outRealSize.y);
            }

            // The wallpaper width is the long side scaled by WallpaperSizer's aspect factor for
            // this screen.
            float aspectScale = WallpaperSizer.getAspectScale(longSide, shortSide);
            width = (int) (longSide * aspectScale);
        } catch (Exception e) {
            // On failure both values are 0; the crop then fails and setWallpaper returns false.
            longSide = 0;
        }

        return new Point(width, longSide);
    }
}
