/*
 * Reads the device wallpaper for the launcher: its size, its bitmap, whether it is square, and how
 * often it has changed. A single instance created at class load registers a receiver for
 * wallpaper-change broadcasts; each broadcast bumps a counter, reloads the square flag on some
 * devices, and posts an event on a bus. getWallpaperBitmap first tries a bitmap from
 * WallpaperManager or the raw wallpaper file. When that is missing or smaller than the screen, it
 * renders the wallpaper drawable and crops it to the size from getDesiredSize. Several reads go
 * through reflection on WallpaperManager internals, and isLegacyWallpaperApi caches which path the
 * device takes.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WallpaperProvider implements WeakCallbackHandler.MessageListener {
    /**
     * Created when the class loads, so LauncherApp must already hold a context before the first
     * reference to this class.
     */
    private static final WallpaperProvider instance = new WallpaperProvider(LauncherApp.getAppContext());
    /**
     * Volatile so callers on other threads see the latest count without locking.
     */
    private volatile int changeCount;
    private final Context context;
    private final WeakCallbackHandler handler;
    /**
     * Set by getDesiredSize and refreshInfo; stays false until one of them runs.
     */
    private boolean square;

    private final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The post below runs for every broadcast received, whatever its action.
            if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
                WallpaperProvider.this.onWallpaperChanged();
            }
            BusRegistry.getBus(1010000).post(new CodeEvent(1010004));
        }
    };
    /**
     * -1 means not yet checked, 0 the current API, 1 the legacy one; isLegacyWallpaperApi fills it
     * on first call.
     */
    private int wallpaperApiMode = -1;

    static class WallpaperInfo2 {
        /**
         * True when the size came from the wallpaper file, false when it came from the system
         * default drawable.
         */
        boolean customWallpaper;
        public int height;
        public int width;

        private WallpaperInfo2() {
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    static class WallpaperUnavailableException extends Exception {
    }

    public static WallpaperProvider getInstance() {
        return instance;
    }

    private WallpaperProvider(Context context) {
        this.context = context;
        handler = WeakCallbackHandler.create(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.WALLPAPER_CHANGED");
        // Passing the handler as scheduler runs onReceive on that handler's thread.
        this.context.registerReceiver(wallpaperReceiver, filter, null, handler);
    }

    @Override
    public void onMessage(Message message) {
    }

    public boolean isLegacyWallpaperApi() {
        // Computed once and cached: API 21 and up is never legacy; below that, the named device
        // check or a declared generateBitmap method on WallpaperManager marks the device legacy.
        if (wallpaperApiMode == -1) {
            if (Build.VERSION.SDK_INT >= 21) {
                wallpaperApiMode = 0;
            } else if (DeviceChecks.isCmFind5()) {
                wallpaperApiMode = 1;
            } else {
                Method[] methods = WallpaperManager.class.getDeclaredMethods();
                Method target = null;
                if (methods != null) {
                    for (Method method : methods) {
                        if ("generateBitmap".equals(method.getName())) {
                            target = method;
                            break;
                        }
                    }
                }
                if (target != null) {
                    wallpaperApiMode = 1;
                } else {
                    wallpaperApiMode = 0;
                }
            }
        }
        return wallpaperApiMode == 1;
    }

    public Rect getDesiredSize(Context context2) {
        WallpaperInfo2 wallpaperInfo = loadWallpaperInfo();
        updateSquareState(wallpaperInfo);
        Rect rect = new Rect();
        // Legacy devices or an unreadable wallpaper use the manager's desired minimum, which stays
        // 0 by 0 if no manager is returned.
        if (isLegacyWallpaperApi() || wallpaperInfo == null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context2);
            if (wallpaperManager != null) {
                rect.right = wallpaperManager.getDesiredMinimumWidth();
                rect.bottom = wallpaperManager.getDesiredMinimumHeight();
            }
        } else {
            rect = new Rect(0, 0, wallpaperInfo.width, wallpaperInfo.height);
        }
        Point screenSize = getScreenSize(LauncherApp.getResources(), (WindowManager) LauncherApp.getContext().getSystemService(Context.WINDOW_SERVICE));
        // Each side grows to at least the screen's short and long side. Example: a 1000 by 1000
        // wallpaper on a 1080 by 2340 screen gives 1080 by 2340; a 3000 by 2400 one stays as is.
        rect.right = Math.max(rect.right, screenSize.x);
        rect.bottom = Math.max(rect.bottom, screenSize.y);
        return rect;
    }

    public Bitmap loadWallpaperBitmap() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherApp.getAppContext());
        // Non-legacy devices first ask for the bitmap reflectively, and any failure falls through
        // to the file. The finally block runs before the return too, dropping the manager's cached
        // copy.
        if (wallpaperManager != null && !isLegacyWallpaperApi()) {
            try {
                return (Bitmap) WallpaperManager.class.getDeclaredMethod("getBitmap").invoke(wallpaperManager);
            } catch (Throwable ignored) {
            } finally {
                wallpaperManager.forgetLoadedWallpaper();
            }
        }
        // Fall back to decoding the wallpaper file directly.
        ParcelFileDescriptor descriptor;
        Bitmap bitmap;
        try {
            // openWallpaperFd throws on any reflection failure, which the outer catch turns into
            // null.
            descriptor = openWallpaperFd();
            if (descriptor == null) {
                return null;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            } catch (Throwable e) {
                // A decode that throws closes the descriptor and returns null; a decode that
                // merely yields null still reaches the close below.
                if (descriptor != null) {
                    descriptor.close();
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

    public Bitmap getWallpaperBitmap(Context context2) {
        WallpaperManager wallpaperManager = null;
        Bitmap bitmap2 = null;
        try {
            Bitmap loadWallpaperBitmap;
            try {
                // Legacy devices skip the direct bitmap and go straight to rendering the drawable.
                loadWallpaperBitmap = !isLegacyWallpaperApi() ? loadWallpaperBitmap() : null;
            } catch (Throwable ignored) {
                return bitmap2;
            }
            try {
                if (loadWallpaperBitmap != null && !loadWallpaperBitmap.isRecycled()) {
                    Point screenSize = getScreenSize(LauncherApp.getResources(), (WindowManager) LauncherApp.getContext().getSystemService(Context.WINDOW_SERVICE));
                    // The screen point holds the short side as x and the long side as y. A bitmap
                    // at least that large is returned uncropped; a smaller one is cropped to the
                    // desired size and the original recycled.
                    if (loadWallpaperBitmap.getWidth() >= screenSize.x && loadWallpaperBitmap.getHeight() >= screenSize.y) {
                        return loadWallpaperBitmap;
                    }
                    Rect desiredSize2 = getDesiredSize(context2);
                    bitmap2 = centerCropBitmap(loadWallpaperBitmap, desiredSize2.width(), desiredSize2.height());
                    loadWallpaperBitmap.recycle();
                    return bitmap2;
                }
                wallpaperManager = WallpaperManager.getInstance(context2);
                if (wallpaperManager == null) {
                    return loadWallpaperBitmap;
                }
                // The drawable is drawn at its intrinsic size into a pooled bitmap, then cropped;
                // that temporary bitmap is recycled afterward.
                Drawable drawable = wallpaperManager.getDrawable();
                drawable.setDither(true);
                Bitmap obtain = BitmapPool.obtain(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(obtain);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                Rect desiredSize = getDesiredSize(context2);
                bitmap2 = centerCropBitmap(obtain, desiredSize.width(), desiredSize.height());
                try {
                    obtain.recycle();
                } catch (Throwable ignored) {
                }
                return bitmap2;
            } catch (Throwable ignored) {
                // Any failure while cropping or drawing returns the direct bitmap, which is null
                // on the drawable path.
                return loadWallpaperBitmap;
            }
        } finally {
            // Only the manager fetched for the drawable is released here; loadWallpaperBitmap
            // releases its own.
            if (wallpaperManager != null) {
                wallpaperManager.forgetLoadedWallpaper();
            }
        }
    }

    /**
     * Takes a centered source region of the size BitmapUtils.computeFitSize returns and scales it
     * into a new pooled bitmap; the source is not recycled. Example: a fit width of 1000 on a
     * 1200-wide bitmap puts the left edge at 100.
     */
    public Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        int measuredWidth = bitmap.getWidth();
        int measuredHeight = bitmap.getHeight();
        Point computeFitSize = BitmapUtils.computeFitSize(measuredWidth, measuredHeight, width, height);
        int left = (measuredWidth - computeFitSize.x) / 2;
        int top = (measuredHeight - computeFitSize.y) / 2;
        Rect rect = new Rect(left, top, left + computeFitSize.x, top + computeFitSize.y);
        // The output always has exactly the requested width and height, whatever the source's
        // aspect.
        Bitmap obtain = BitmapPool.obtain(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(obtain);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The scaled draw is smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, rect, new Rect(0, 0, width, height), paint);
        return obtain;
    }

    /**
     * Returns the short side as x and the long side as y; each later API check overrides the
     * earlier estimate, ending with the real display size on API 17 and up. On any error both are
     * 0, so the callers' max leaves their own values.
     */
    @SuppressLint({"NewApi"})
    private Point getScreenSize(Resources resources, WindowManager windowManager) {
        int shortSide;
        int longSide;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int approxShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            if (Build.VERSION.SDK_INT >= 16) {
                Point point = new Point();
                Point point2 = new Point();
                windowManager.getDefaultDisplay().getCurrentSizeRange(point, point2);
                longSide = Math.max(point2.x, point2.y);
                approxShortSide = Math.max(point.x, point.y);
            }
            if (Build.VERSION.SDK_INT >= 17) {
                Point point3 = new Point();
                windowManager.getDefaultDisplay().getRealSize(point3);
                shortSide = Math.min(point3.x, point3.y);
                longSide = Math.max(point3.x, point3.y);
            } else {
                shortSide = approxShortSide;
            }
        } catch (Exception e) {
            e.printStackTrace();
            shortSide = 0;
            longSide = 0;
        }
        return new Point(shortSide, longSide);
    }

    public int getChangeCount() {
        return changeCount;
    }

    public boolean isLiveWallpaperEnabled() {
        return WallpaperUtils.hasWallpaperService(LauncherApp.getAppContext());
    }

    /**
     * Decodes only the dimensions, with inJustDecodeBounds, so no pixel memory is used. Returns
     * null when neither the wallpaper file nor the system default drawable gives a positive size,
     * or when opening the file fails.
     */
    public WallpaperInfo2 loadWallpaperInfo() {
        ParcelFileDescriptor openWallpaperFd = null;
        try {
            openWallpaperFd = openWallpaperFd();
            WallpaperInfo2 wallpaperInfo = new WallpaperInfo2();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (openWallpaperFd != null) {
                BitmapFactory.decodeFileDescriptor(openWallpaperFd.getFileDescriptor(), null, options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    wallpaperInfo.customWallpaper = true;
                }
            }
            // Falls back to the system "default_wallpaper" drawable when the file is missing or
            // gives no size.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                Resources resources = LauncherApp.getResources();
                int identifier = resources.getIdentifier("default_wallpaper", "drawable", "android");
                if (identifier > 0) {
                    BitmapFactory.decodeResource(resources, identifier, options);
                    wallpaperInfo.customWallpaper = false;
                }
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                wallpaperInfo = null;
            } else {
                wallpaperInfo.width = options.outWidth;
                wallpaperInfo.height = options.outHeight;
            }
            if (openWallpaperFd != null) {
                try {
                    openWallpaperFd.close();
                } catch (Exception ignored) {
                }
            }
            return wallpaperInfo;
        } catch (Exception e) {
            if (openWallpaperFd != null) {
                try {
                    openWallpaperFd.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (openWallpaperFd != null) {
                try {
                    openWallpaperFd.close();
                } catch (Exception ignored) {
                }
            }
            // Errors that are not exceptions are rethrown after the descriptor is closed.
            throw th;
        }
    }

    /**
     * Reaches the manager's internal service object through its static globals and calls its
     * getWallpaper method, passing the globals object and an empty Bundle. Any failure, including
     * a missing method, surfaces as UnsupportedOperationException.
     */
    private ParcelFileDescriptor openWallpaperFd() throws WallpaperUnavailableException {
        // Makes sure the static globals of WallpaperManager are set up before reflecting on them.
        WallpaperManager.getInstance(LauncherApp.getAppContext());
        try {
            Field globalsField = WallpaperManager.class.getDeclaredField("sGlobals");
            globalsField.setAccessible(true);
            Object globals = globalsField.get(null);
            Field serviceField = globalsField.getType().getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object service = serviceField.get(globals);
            Method method = null;
            Method[] declaredMethods = serviceField.getType().getDeclaredMethods();
            for (Method candidate : declaredMethods) {
                if ("getWallpaper".equals(candidate.getName())) {
                    method = candidate;
                    break;
                }
            }
            if (method != null) {
                return (ParcelFileDescriptor) method.invoke(service, new Object[]{globals, new Bundle()});
            }
            throw new NoSuchMethodException();
        } catch (Exception e) {
            throw new UnsupportedOperationException();
        }
    }

    public static boolean isRestrictedDevice() {
        return DeviceChecks.isSamsung() || DeviceChecks.isHuawei();
    }

    public boolean isSquare() {
        return square;
    }

    public void refreshInfo() {
        updateSquareState(loadWallpaperInfo());
    }

    private void updateSquareState(WallpaperInfo2 wallpaperInfo) {
        // Example: 1440 by 1440 sets true; 1440 by 2560 or a null info sets false.
        if (wallpaperInfo == null || wallpaperInfo.width != wallpaperInfo.height) {
            square = false;
        } else {
            square = true;
        }
    }

    private void onWallpaperChanged() {
        changeCount++;
        // Only devices matched by isRestrictedDevice reload the square flag here; elsewhere it
        // waits for getDesiredSize or refreshInfo.
        if (isRestrictedDevice()) {
            refreshInfo();
        }
    }
}
