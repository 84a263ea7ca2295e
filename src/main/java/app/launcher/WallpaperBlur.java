/*
 * Produces a blurred copy of the current wallpaper for use as a window background. blur() reads
 * the workspace's wallpaper scroll offset and the screen size, then starts a BlurThread. Holding
 * the instance lock, the thread rebuilds a cached downscaled wallpaper when the change count, the
 * scale or the live-wallpaper state requires it. It then crops a screen-width slice, adjusts its
 * colours, blurs it and hands the drawable back through the caller's Handler. A live wallpaper, a
 * radius of 1 or less, or any failure produces a solid fallback colour instead.
 */
package app.launcher;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Window;

import androidx.lifecycle.Lifecycle;

import com.dalrolin.xallauncher.Workspace;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import androidx.fragment.app.FragmentActivity;

public class WallpaperBlur {

    /**
     * Settings for one blur pass. scale is the downscale applied before blurring (0.15 means 15%
     * of the size); contrast, brightness and saturation feed a colour matrix; overlayColor is
     * painted over the result; fallbackColor is delivered whenever no blurred bitmap is produced.
     */
    public static class BlurOptions {
        public int blurRadius;
        public float contrast = 1f;
        public int brightness = 0;
        public float saturation = 1f;
        public float scale = 0.15f;
        public int overlayColor = Color.parseColor("#33000000");
        public int fallbackColor = 0xb0000000;

        public BlurOptions() {
            blurRadius = DensityUtils.dpToPx(LauncherApp.getAppContext(), 4f);
        }

        public BlurOptions(int blurRadius) {
            this.blurRadius = blurRadius;
        }
    }

    /**
     * These presets are built during class initialisation, so LauncherApp's context must exist
     * before WallpaperBlur is first touched.
     */
    public static final BlurOptions DEFAULT_OPTIONS = new BlurOptions();
    public static final BlurOptions BLUR_OPTIONS = new BlurOptions(DensityUtils.dpToPx(LauncherApp.getAppContext(), 8f));
    /**
     * Uses the same defaults as DEFAULT_OPTIONS except for the opaque black fallback set in the
     * static block.
     */
    public static final BlurOptions BLACK_OPTIONS = new BlurOptions();

    static {
        BLACK_OPTIONS.fallbackColor = 0xff000000;
    }

    private int screenWidth;
    private int screenHeight;

    private volatile AtomicReference<Bitmap> pendingBitmap = new AtomicReference<Bitmap>(null);

    /**
     * The downscaled wallpaper reused across passes; it is replaced only when a rebuild produces a
     * bitmap.
     */
    private WallpaperUtils.WallpaperState cache = new WallpaperUtils.WallpaperState();
    /**
     * The wallpaper change count the cache was built for; it is compared with WallpaperProvider's
     * current count to detect a new wallpaper.
     */
    private int wallpaperId;
    /**
     * Held weakly so this object does not keep the workspace alive.
     */
    private WeakReference<Workspace> workspaceRef;
    private final SparseBooleanArray flags = new SparseBooleanArray();
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object. deliver
     * compares callers' handlers with this one to choose how to send the result.
     */
    private Handler handler = new Handler();

    public static boolean isBitmapDrawable(Drawable drawable) {
        return drawable instanceof BitmapDrawable;
    }

    public WallpaperBlur() {
    }

    public void setWorkspace(Workspace workspace) {
        if (workspace == null) return;
        this.workspaceRef = new WeakReference<>(workspace);
    }

    /**
     * Sizes below 4 px count as not yet read. Once both sizes are at least 4 they are kept, so
     * later display size changes are not picked up.
     */
    private void updateScreenSize() {
        if (this.screenWidth < 4) {
            this.screenWidth = LauncherApp.getResources().getDisplayMetrics().widthPixels;
        }
        if (this.screenHeight < 4) {
            this.screenHeight = LauncherApp.getResources().getDisplayMetrics().heightPixels;
        }
    }

    class BlurThread extends Thread {
        private final BlurOptions options;
        private final int width;
        private final int height;
        private final float aspect;
        private final float offset;
        private final WeakReference<Handler> handlerRef;
        private final WeakReference<Activity> activityRef;

        /**
         * aspect is width over height; for example, 1080×1920 gives 0.5625, which blurWallpaper
         * uses to crop square wallpapers. The handler is held weakly so that a result for a
         * handler that no longer exists is dropped.
         */
        BlurThread(int width, int height, float offset, Handler handler, Activity activity, BlurOptions options) {
            this.activityRef = new WeakReference<>(activity);
            this.width = width;
            this.height = height;
            this.offset = offset;
            this.handlerRef = new WeakReference<>(handler);
            this.options = options;
            this.aspect = width / (float) height;
            if (handler != WallpaperBlur.this.handler || activity != null) {
                setName("blur_thread");
            }
        }

        @Override
        public void run() {
            // The whole pass holds the instance lock, so concurrent requests run one after another
            // and never rebuild or recycle the cache at the same time.
            synchronized (WallpaperBlur.this) {
            System.nanoTime();
            // A radius of 0 or 1 means no blur: the cache is dropped and the fallback colour is
            // delivered.
            boolean blurNeeded = this.options.blurRadius > 1;
            Context appContext = LauncherApp.getAppContext();
            int changeCount = WallpaperProvider.getInstance().getChangeCount();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(appContext);
            WallpaperInfo wallpaperInfo = null;
            if (wallpaperManager != null) {
                try {
                    // If reading the wallpaper info fails, the wallpaper is treated as static.
                    wallpaperInfo = wallpaperManager.getWallpaperInfo();
                } catch (Throwable ignored) {
                }
            }
            // rebuild the scaled wallpaper copy when it is missing or out of date
            if (WallpaperBlur.this.cache.bitmap == null || WallpaperBlur.this.wallpaperId != changeCount || wallpaperInfo != null || Float.compare(WallpaperBlur.this.cache.scale, this.options.scale) != 0) {
                // A non-null WallpaperInfo means a live wallpaper, which has no bitmap to blur, so
                // the cache is cleared and the fallback colour follows. The same condition forces
                // this branch on every pass, so a live wallpaper never gets a cache.
                if (wallpaperInfo != null || !blurNeeded) {
                    recycleCache();
                } else {
                    try {
                        // The old cache is recycled only after the new bitmap exists, so a failed
                        // rebuild keeps the previous copy.
                        WallpaperUtils.WallpaperState blurWallpaper = WallpaperBlur.blurWallpaper(appContext, this.options.scale, this.aspect);
                        if (blurWallpaper.bitmap != null) {
                            recycleCache();
                            WallpaperBlur.this.cache = blurWallpaper;
                        }
                    } catch (Exception ignored) {
                    }
                    // This is recorded even when the rebuild fails, so the next pass rebuilds
                    // again only if the cache is still empty, the scale differs or a live
                    // wallpaper is set.
                    WallpaperBlur.this.wallpaperId = changeCount;
                }
            }
            Bitmap pending = WallpaperBlur.this.pendingBitmap.getAndSet(null);
            Bitmap bitmap = WallpaperBlur.this.cache.bitmap;
            int top = WallpaperBlur.this.cache.top;
            if (bitmap != null && blurNeeded) {
                try {
                    // The target is the screen width times scale wide and as tall as the cached
                    // bitmap; for example, 1080 px × 0.15 gives 162 px.
                    Bitmap target = BitmapPool.obtain((int) (((float) this.width) * this.options.scale), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // cache.top holds the scaled wallpaper height set by blurWallpaper, so the
                    // ratio is 1.0 when the cached bitmap kept that height.
                    float ratio = ((float) target.getHeight()) / ((float) top);
                    Canvas canvas = new Canvas(target);
                    // The slice start is the cache's extra width times the workspace offset (0 to
                    // 1). For example, a cache 324 px wide with a 162 px target at offset 0.5
                    // starts at 81.
                    float shift = (float) ((bitmap.getWidth() - target.getWidth()) * this.offset);
                    // The slice is converted into cache coordinates by dividing by the ratio.
                    Rect src = new Rect((int) (shift / ratio), 0, (int) ((((float) target.getWidth()) + shift) / ratio), (int) (((float) target.getHeight()) / ratio));
                    Rect dst = new Rect(0, 0, target.getWidth(), target.getHeight());
                    // blurWallpaper sets this flag only for wallpapers wider than they are tall.
                    // Otherwise the whole cached bitmap is squeezed into the target instead of an
                    // offset slice.
                    if (!WallpaperBlur.this.cache.hasAlpha) {
                        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    }
                    int brightness = this.options.brightness;
                    float contrast = this.options.contrast;
                    float saturation = this.options.saturation;
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Multiplies R, G, B and alpha by contrast and adds brightness to R, G and B.
                    // With the defaults (1 and 0) this is the identity.
                    colorMatrix.set(new float[]{contrast, 0.0f, 0.0f, 0.0f, (float) brightness, 0.0f, contrast, 0.0f, 0.0f, (float) brightness, 0.0f, 0.0f, contrast, 0.0f, (float) brightness, 0.0f, 0.0f, 0.0f, contrast, 0.0f});
                    ColorMatrix saturationMatrix = new ColorMatrix();
                    saturationMatrix.setSaturation(saturation);
                    // postConcat applies the saturation change after the contrast and brightness
                    // step.
                    colorMatrix.postConcat(saturationMatrix);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    canvas.drawBitmap(bitmap, src, dst, paint);
                    if (pending != null) {
                        pending.isRecycled();
                    }
                    // The radius is in pixels. A null result is treated as failure and delivers
                    // the fallback colour.
                    Bitmap blurred = WallpaperBlur.blurBitmap(appContext, target, this.options.blurRadius);
                    if (blurred == null) {
                        deliver(new ColorDrawable(this.options.fallbackColor));
                        return;
                    }
                    // The overlay is painted directly onto the blurred bitmap; the default
                    // #33000000 darkens it with about 20% black.
                    if (this.options.overlayColor != 0) {
                        canvas.setBitmap(blurred);
                        canvas.drawColor(this.options.overlayColor);
                    }
                    deliver(new BitmapDrawable(appContext.getResources(), blurred));

                } catch (Exception ex) {
                    deliver(new ColorDrawable(this.options.fallbackColor));
                }
            } else {
                deliver(new ColorDrawable(this.options.fallbackColor));
            }
            }
        }

        /**
         * Frees the cached bitmap's pixels and clears the reference so the next pass rebuilds it.
         */
        private void recycleCache() {
            if (WallpaperBlur.this.cache.bitmap != null && !WallpaperBlur.this.cache.bitmap.isRecycled()) {
                WallpaperBlur.this.cache.bitmap.recycle();
            }
            WallpaperBlur.this.cache.bitmap = null;
        }

        /**
         * Uses one of two routes. If the handler is this instance's own handler or an activity was
         * given, a runnable posted to the handler sets the activity's window background. Otherwise
         * the handler receives a message with a fixed what code and the drawable as obj, and must
         * read the drawable from obj itself.
         */
        private void deliver(final Drawable drawable) {
            final Activity activity = this.activityRef.get();
            final Handler handler = this.handlerRef.get();
            if (handler == null) return;
            if (handler == WallpaperBlur.this.handler || activity != null) {
                // postAtFrontOfQueue makes the background change run ahead of other pending
                // messages.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = (Activity) BlurThread.this.activityRef.get();
                        Window window = null;
                        if (activity == null) {
                            window = null;
                        } else {
                            window = activity.getWindow();
                        }
                        // Does nothing if the activity has been collected, has no window or is no
                        // longer alive.
                        if (window != null && ActivityUtils.isContextAlive(activity)) {
                            if (WallpaperBlur.isBitmapDrawable(drawable)) {
                                // Bitmap results fade in from transparent over 400 ms; solid
                                // colours are applied immediately.
                                CrossFadeDrawable crossFadeDrawable = new CrossFadeDrawable(new ColorDrawable(0), drawable);
                                crossFadeDrawable.startTransition(400L);
                                window.setBackgroundDrawable(crossFadeDrawable);
                            } else {
                                window.setBackgroundDrawable(drawable);
                            }
                            applyToWindow(drawable, false);
                        }
                    }
                });
            } else {
                handler.sendMessageAtFrontOfQueue(handler.obtainMessage(15401137, drawable));
            }
        }

        private void applyToWindow(Drawable drawable, boolean runIntro) {
            Activity activity = this.activityRef.get();
            if (activity == null) return;
            if (activity.getWindow() == null) return;
            if (runIntro && (activity instanceof FragmentActivity)) {
                if (!((FragmentActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    return;
                }
            }
            WallpaperBlur.isBitmapDrawable(drawable);
        }

    }

    /**
     * Passes no activity. With any handler other than this instance's own, the result therefore
     * arrives as a message on that handler.
     */
    public void blur(Handler handler, final BlurOptions options) {
        startBlur(handler, null, options);
    }

    private void startBlur(Handler handler, Activity activity, BlurOptions options) {
        Workspace workspace = getWorkspace();
        float offset;
        // A NaN or negative offset becomes 0, because !(x >= 0) is also true for NaN; for example,
        // -0.2 becomes 0.
        if (workspace != null && !Float.isNaN(workspace.getCurrentWallpaperOffset())) {
            float currentOffset = workspace.getCurrentWallpaperOffset();
            offset = !(currentOffset >= 0.0f) ? 0.0f : currentOffset;
        } else {
            offset = 0.0f;
        }
        updateScreenSize();
        // Clears the pending bitmap when an activity request targets this instance's own handler.
        if (activity != null && handler == this.handler) {
            this.pendingBitmap.set(null);
        }
        // Each call starts a new thread. Threads wait on the instance lock, so only one pass runs
        // at a time.
        new BlurThread(this.screenWidth, this.screenHeight, offset, handler, activity, options).start();
    }

    private Workspace getWorkspace() {
        if (this.workspaceRef != null) return this.workspaceRef.get();
        return null;
    }

    /**
     * Loads the wallpaper, scales it by scale, optionally crops a square wallpaper to the screen
     * aspect, and draws it over black into a pooled bitmap. If the wallpaper is missing or
     * anything throws, the returned state has a null bitmap, which callers check.
     */
    public static WallpaperUtils.WallpaperState blurWallpaper(Context context, float scale, float aspect) {
        WallpaperUtils.WallpaperState wallpaperState = new WallpaperUtils.WallpaperState();
        wallpaperState.scale = scale;
        try {
            Bitmap bitmap = WallpaperProvider.getInstance().getWallpaperBitmap(context);
            if (bitmap == null) {
                return wallpaperState;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Wallpapers wider than they are tall set the flag that makes BlurThread cut an offset
            // slice.
            if (width > height) {
                wallpaperState.hasAlpha = true;
            }
            Drawable wallpaperDrawable = new BitmapDrawable(bitmap);
            int scaledWidth = (int) (width * scale);
            int scaledHeight = (int) (height * scale);
            float shift;
            int bmpWidth;
            // For example, a 2000×2000 wallpaper at scale 0.15 becomes 300 px wide. With aspect
            // 0.5625 the visible width is 168.75, so shift is 65.625 and bmpWidth is 168.
            if (WallpaperProvider.isRestrictedDevice() && width == height) {
                // crop a square wallpaper to the screen's aspect, centred
                float fullWidth = scaledWidth;
                float visibleWidth = aspect * fullWidth;
                shift = (fullWidth - visibleWidth) / 2.0f;
                bmpWidth = (int) visibleWidth;
                wallpaperState.hasAlpha = false;
            } else {
                bmpWidth = scaledWidth;
                shift = 0.0f;
            }
            int bmpHeight;
            // On builds whose display id starts with "cm_", a 3:2 result is made square; for
            // example, 300×200 becomes 300×300.
            if (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.startsWith("cm_") && Float.compare(((float) bmpWidth) / scaledHeight, 1.5f) == 0) {
                bmpHeight = bmpWidth;
            } else {
                bmpHeight = scaledHeight;
            }
            wallpaperState.width = bmpWidth;
            wallpaperState.height = bmpHeight;
            // BlurThread uses top as the denominator when converting between target and cache
            // coordinates.
            wallpaperState.left = bmpWidth;
            wallpaperState.top = scaledHeight;
            wallpaperDrawable.setDither(true);
            Bitmap obtain = BitmapPool.obtain(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(obtain);
            // Fills with opaque black so any area the wallpaper does not cover, such as extra
            // height, is black.
            canvas.drawColor(-16777216);
            wallpaperDrawable.setBounds(0, 0, scaledWidth, scaledHeight);
            // Moves drawing left by the crop shift so the centred part of the wallpaper lands at x
            // = 0.
            canvas.translate(-shift, 0.0f);
            wallpaperDrawable.draw(canvas);
            // The full-size wallpaper bitmap is recycled once drawn; only the scaled copy is kept.
            bitmap.recycle();
            System.gc();
            System.gc();
            System.gc();
            // At scale 0.999 or above, the copy is passed through fitBitmapToWallpaper; downscaled
            // copies are used as they are.
            wallpaperState.bitmap = !(scale < 0.999f) ? WallpaperUtils.fitBitmapToWallpaper(context, obtain) : obtain;
        } catch (Throwable ignored) {
        }
        return wallpaperState;
    }

    /**
     * Blurs at the given pixel radius. The result may be null, which callers treat as failure.
     */
    static Bitmap blurBitmap(Context context, Bitmap sourceBitmap, int radiusPx) {
        return ImageBlur.scaleAndBlur(context, sourceBitmap, 1, radiusPx, false);
    }
}
