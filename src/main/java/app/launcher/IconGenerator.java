/*
 * Builds themed launcher icons from an app's drawable or bitmap. composeIcon renders the input
 * into a square source and then takes one of two paths. For no config, position 1 or position 4,
 * it places the icon on a back panel, and for position 1 it may enlarge it by a scale detected
 * from its transparent border. For any other position it scales the icon by the position, places
 * it at a pivot, clips it to the theme's mask and adds back and front panels. Theme bitmaps are
 * loaded once, lazily, from the IconConfig that subclasses return from getIconInfo, and each is
 * scaled to the device's icon bitmap size. Loading, composing and releaseBitmaps all run under
 * bitmapLock, which also guards the reused canvases, paints and matrix.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public abstract class IconGenerator {
    /**
     * Guards loading, composition and release, so the shared canvases and cached theme bitmaps are
     * used by one thread at a time.
     */
    private Object bitmapLock = new Object();
    /**
     * Mask at iconSize. Icon content drawn over it with SRC_IN keeps only the mask's opaque shape.
     */
    private Bitmap backMask = null;
    /**
     * Back panel returned by getIconBitmap whenever theme back panels are not in use.
     */
    private Bitmap fallbackIcon = null;
    /**
     * Theme back panel items, each scaled to iconSize. pickRandomIcon chooses among them.
     */
    private ArrayList<Bitmap> iconBitmaps = new ArrayList();
    /**
     * Front panel drawn last, over the finished icon, in the position-scaled path only.
     */
    private Bitmap overlayIcon = null;
    /**
     * Scratch bitmap created on first use and kept between calls. It holds the placed icon before
     * that icon is clipped to backMask.
     */
    private Bitmap maskBitmap = null;
    /**
     * Set at the start of loadResources and cleared by releaseBitmaps, so the next composeIcon
     * reloads.
     */
    private boolean initialized = false;
    /**
     * Stays -1 until loadResources reads it from the device profile. Every bitmap built here is
     * sized from it.
     */
    private int iconSize = -1;
    /**
     * Side length of the icon content drawn inside a back panel, rescaled to iconSize in
     * loadResources.
     */
    private int contentSize = -1;
    private static String[] plainPackages;
    private static String[] framedPackages;
    private Bitmap shadowFrame = null;
    private Bitmap highlightFrame = null;
    private Matrix scaleMatrix = new Matrix();
    /**
     * Read from the display in loadResources. composeIcon uses it to pick its padding and scale
     * tables.
     */
    private int densityDpi = 160;
    private boolean dirty = true;
    /**
     * Cached by createDefaultIcon and rebuilt only after it has been recycled.
     */
    private Bitmap defaultIcon = null;
    private Canvas maskCanvas = new Canvas();
    private Paint maskPaint = new Paint();
    /**
     * SRC_IN draws the source only where the destination is opaque, which is how icons are clipped
     * to the mask.
     */
    private PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Paint drawPaint = new Paint();
    private Canvas tempCanvas = new Canvas();
    private Canvas iconCanvas = new Canvas();
    private Canvas spareCanvas = new Canvas();
    private Paint sparePaint = new Paint();
    private PorterDuffXfermode spareXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * Loads the theme and default bitmaps once per initialization. Each one goes through
     * scaleDrawable to become an iconSize square. Callers hold bitmapLock.
     */
    private void loadResources(Context context) {
        Resources resources = context.getResources();
        if (!this.initialized) {
            this.initialized = true;
            this.iconSize = AppEnvironment.getInstance().getDeviceProfile().iconBitmapSize;
            float dimension = resources.getDimension(2131165295);
            this.contentSize = (int) resources.getDimension(2131165296);
            // Keeps the content-to-icon proportion of the two dimensions. For example, dimension
            // 48, content 40 and iconSize 96 give 40 * 96 / 48 = 80.
            this.contentSize = (int) (((float) this.contentSize) * (((float) this.iconSize) / dimension));
            IconConfig iconConfig = getIconInfo();
            if (iconConfig != null) {
                Bitmap scaleDrawable;
                // Back panel items load only when the theme shows them. Null items are skipped, so
                // iconBitmaps can be shorter than backPanelItems.
                if (iconConfig.showBackPanels) {
                    int size = iconConfig.backPanelItems.size();
                    for (int i = 0; i < size; i++) {
                        if (iconConfig.getBackPanelItem(i) != null) {
                            scaleDrawable = scaleDrawable(iconConfig.getBackPanelItem(i), this.iconSize);
                            this.iconBitmaps.add(scaleDrawable);
                        }
                    }
                }
                if (iconConfig.backPanel != null) {
                    this.backMask = scaleDrawable(iconConfig.backPanel, this.iconSize);
                }
                // With no theme back panel, the default mask and fallback are chosen by position,
                // and position 1 uses its own pair.
                if (this.backMask == null) {
                    if (iconConfig.position == 1) {
                        this.backMask = scaleDrawable(context.getResources().getDrawable(2131231812), this.iconSize);
                        this.fallbackIcon = scaleDrawable(context.getResources().getDrawable(2131231810), this.iconSize);
                    } else {
                        this.backMask = scaleDrawable(context.getResources().getDrawable(2131231813), this.iconSize);
                        this.fallbackIcon = scaleDrawable(context.getResources().getDrawable(2131231811), this.iconSize);
                    }
                } else {
                    // The theme supplies the mask, but the fallback panel still comes from the
                    // default resources.
                    this.fallbackIcon = scaleDrawable(context.getResources().getDrawable(2131231811), this.iconSize);
                }
                // The front overlay needs both the flag and a drawable.
                if (iconConfig.showFrontPanel && iconConfig.frontPanel != null) {
                    this.overlayIcon = scaleDrawable(iconConfig.frontPanel, this.iconSize);
                }
            } else {
                // With no config at all, the same defaults as the non-position-1 case are used.
                this.backMask = scaleDrawable(context.getResources().getDrawable(2131231813), this.iconSize);
                this.fallbackIcon = scaleDrawable(context.getResources().getDrawable(2131231811), this.iconSize);
            }
            this.shadowFrame = scaleDrawable(context.getResources().getDrawable(2131231497), this.iconSize);
            this.highlightFrame = scaleDrawable(context.getResources().getDrawable(2131231496), this.iconSize);
            this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
    }

    /**
     * Returns the cached placeholder unless it has been recycled. Otherwise it draws the default
     * drawable at its intrinsic size, unscaled, into a new iconSize square, so a larger drawable
     * is cropped and a smaller one sits at the top left. It needs iconSize, so composeIcon calls
     * it only after loading.
     */
    private Bitmap createDefaultIcon(Context context) {
        if (this.defaultIcon != null && !this.defaultIcon.isRecycled()) {
            return this.defaultIcon;
        }
        this.defaultIcon = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        Drawable drawable = context.getResources().getDrawable(2131231495);
        Canvas canvas = new Canvas(this.defaultIcon);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.setFilterBitmap(true);
            bitmapDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            bitmapDrawable.draw(canvas);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        // Detaches the bitmap from the local canvas once drawing is finished.
        canvas.setBitmap(null);
        return this.defaultIcon;
    }

    /**
     * Returns the first loaded theme back panel only when the config shows back panels, the
     * position is neither 1 nor 4 and at least one item loaded; otherwise it returns fallbackIcon.
     * Every call from composeIcon comes from the no-config, position-1 or position-4 path, so
     * there it yields fallbackIcon.
     */
    public Bitmap getIconBitmap(IconConfig iconConfig) {
        if (iconConfig == null ||
                !iconConfig.showBackPanels ||
                iconConfig.position == 1 ||
                iconConfig.position == 4 ||
                this.iconBitmaps == null ||
                this.iconBitmaps.size() <= 0) {
            return this.fallbackIcon;
        } else {
            return (Bitmap) this.iconBitmaps.get(0);
        }
    }

    /**
     * Returns a new iconSize square bitmap, or the cached default icon when the input is missing
     * or has a side under 1. A non-null drawable takes precedence and is rendered into a source
     * bitmap built here. Otherwise the given bitmap is the source, and each recycle below is
     * guarded so that bitmap is not recycled.
     */
    public Bitmap composeIcon(Drawable drawable, Bitmap bitmap, Context context, String packageName) {
        Bitmap srcBitmap = bitmap;
        // -1 means the scale is detected from the icon's transparent border
        float scale;
        // Set only for the listed plain packages. It later keeps the fixed per-density scale
        // instead of one derived from the detected border.
        boolean isPlainPackage = false;
        // When DeviceChecks matches, plain packages are flagged and the scale is left to
        // detection.
        if (DeviceChecks.isSamsung()) {
            for (String plainPackage : plainPackages) {
                if (plainPackage.equals(packageName)) {
                    isPlainPackage = true;
                    break;
                }
            }
            scale = -1.0F;
        } else if (Build.VERSION.SDK_INT <= 18 && "com.android.settings".equals(packageName)) {
            scale = 1.0F;
        } else {
            scale = -1.0F;
        }
        // Framed packages are checked last, so they get scale 1 whatever the device.
        for (String framedPackage : framedPackages) {
            if (framedPackage.equals(packageName)) {
                scale = 1.0F;
                break;
            }
        }

        synchronized (this.bitmapLock) {
            // Loading happens lazily, under the lock, on the first call after construction or
            // after releaseBitmaps.
            if (!this.initialized) {
                loadResources(context);
            }
            int i;
            int j;
            if (drawable != null) {
                i = drawable.getIntrinsicWidth();
                j = drawable.getIntrinsicHeight();
                // Each side is capped at twice iconSize. For example, with iconSize 96 an
                // intrinsic width of 300 gives a ratio of about 3.1, so the width becomes 192.
                if ((float) drawable.getIntrinsicWidth() / this.iconSize >= 2.0F) {
                    i = (int) (2.0F * this.iconSize);
                }
                if ((float) drawable.getIntrinsicHeight() / this.iconSize >= 2.0F) {
                    j = (int) (2.0F * this.iconSize);
                }
                // Drawables without an intrinsic size report -1, which lands here and returns the
                // placeholder.
                if (i < 1 || j < 1) {
                    return createDefaultIcon(context);
                }
                try {
                    srcBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError oom) {
                    System.gc();
                    srcBitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
                }
                // Sizes are re-read because the retry may have produced a smaller bitmap.
                i = srcBitmap.getWidth();
                j = srcBitmap.getHeight();
            } else if (bitmap == null) {
                return createDefaultIcon(context);
            } else {
                i = bitmap.getWidth();
                j = bitmap.getHeight();
                if (i < 1 || j < 1) {
                    return createDefaultIcon(context);
                }
            }
            // k is the shorter side. The drawable is drawn into a k by k square at the top left,
            // and for a bitmap input only its top-left k by k square is used from here on.
            int k = Math.min(i, j);
            if (drawable != null) {
                // Detaching first keeps the shared canvas from holding a previous call's bitmap.
                this.tempCanvas.setBitmap(null);
                this.tempCanvas.setBitmap(srcBitmap);
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setFilterBitmap(true);
                    bitmapDrawable.setBounds(0, 0, k, k);
                    bitmapDrawable.draw(this.tempCanvas);
                } else {
                    drawable.setBounds(0, 0, k, k);
                    drawable.draw(this.tempCanvas);
                }
                this.tempCanvas.setBitmap(null);
            }
            IconConfig iconConfig = getIconInfo();
            Bitmap bitmap2;
            // No config, position 1 or position 4 place the icon on a back panel. Every other
            // position takes the pivot-and-mask path further down.
            if (iconConfig == null || iconConfig.position == 1 || iconConfig.position == 4) {
                bitmap2 = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
                Bitmap scaledBitmap;
                // For no config or position 4, the icon is scaled to 90 percent of contentSize and
                // centered on the panel. For example, contentSize 80 and k 192 give factor 72 /
                // 192, a 72 px icon at offset (96 - 72) / 2 = 12 when iconSize is 96.
                if (iconConfig == null || iconConfig.position != 1) {
                    this.iconCanvas.setBitmap(null);
                    this.iconCanvas.setBitmap(bitmap2);
                    this.drawPaint.reset();
                    bitmap2.eraseColor(0);
                    this.iconCanvas.drawBitmap(getIconBitmap(iconConfig), 0.0F, 0.0F, this.drawPaint);
                    this.scaleMatrix.reset();
                    this.scaleMatrix.postScale((0.9F * this.contentSize) / k, (0.9F * this.contentSize) / k);
                    scaledBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, k, k, this.scaleMatrix, true);
                    i = scaledBitmap.getWidth();
                    j = scaledBitmap.getWidth();
                    this.iconCanvas.drawBitmap(scaledBitmap, (this.iconSize - i) / 2, (this.iconSize - j) / 2, this.drawPaint);
                } else {
                    boolean hasInset;
                    boolean cornersUniform;
                    boolean edgesUniform;
                    float targetSize;
                    // Border detection runs only when no fixed scale was chosen above.
                    if (scale == -1.0F) {
                        // Count transparent pixels along the diagonals from each corner
                        int cornerLimit = k / 3 - 1;
                        int topLeft = 0;
                        for (int n = 0; n < cornerLimit && Color.alpha(srcBitmap.getPixel(n, n)) < 6; n++) {
                            topLeft++;
                        }
                        int topRight = 0;
                        for (int n = 0; n < cornerLimit && Color.alpha(srcBitmap.getPixel(k - n - 1, n)) < 6; n++) {
                            topRight++;
                        }
                        int bottomLeft = 0;
                        for (int n = 0; n < cornerLimit && Color.alpha(srcBitmap.getPixel(n, k - n - 1)) < 6; n++) {
                            bottomLeft++;
                        }
                        int bottomRight = 0;
                        for (int n = 0; n < cornerLimit && Color.alpha(srcBitmap.getPixel(k - n - 1, k - n - 1)) < 6; n++) {
                            bottomRight++;
                        }
                        // Count mostly transparent pixels inwards from each edge
                        int half = k / 2;
                        int top = 0;
                        for (int n = 0; n < half && Color.alpha(srcBitmap.getPixel(half, n)) < 100; n++) {
                            top++;
                        }
                        float size = k;
                        int quarterY = (int) (0.25F * size);
                        int leftQuarter = 0;
                        for (int n = 0; n < half && Color.alpha(srcBitmap.getPixel(n, quarterY)) < 100; n++) {
                            leftQuarter++;
                        }
                        int threeQuarterY = (int) (0.75F * size);
                        int leftThreeQuarter = 0;
                        for (int n = 0; n < half && Color.alpha(srcBitmap.getPixel(n, threeQuarterY)) < 100; n++) {
                            leftThreeQuarter++;
                        }
                        int left = 0;
                        for (int n = 0; n < half && Color.alpha(srcBitmap.getPixel(n, half)) < 100; n++) {
                            left++;
                        }
                        int right = 0;
                        for (int n = 0; n < half && Color.alpha(srcBitmap.getPixel(k - n - 1, half)) < 100; n++) {
                            right++;
                        }
                        int bottom = 0;
                        for (int n = 0; n < half && Color.alpha(srcBitmap.getPixel(half, k - n - 1)) < 100; n++) {
                            bottom++;
                        }
                        // The corners count as uniform when each diagonal count is within 3 of
                        // their integer average.
                        int cornerAverage = (topLeft + topRight + bottomLeft + bottomRight) / 4;
                        if (Math.abs(topLeft - cornerAverage) < 3 && Math.abs(topRight - cornerAverage) < 3
                                && Math.abs(bottomLeft - cornerAverage) < 3 && Math.abs(bottomRight - cornerAverage) < 3) {
                            // An inset needs a corner average above 13 percent of k and a
                            // left-edge count at the quarter or three-quarter height that differs
                            // from the middle one by 3 or more. For example, k 96 needs a corner
                            // average of at least 13.
                            if (cornerAverage > 0.13F * size) {
                                if (Math.abs(leftQuarter - left) < 3 && Math.abs(leftThreeQuarter - left) < 3) {
                                    hasInset = false;
                                    cornersUniform = true;
                                } else {
                                    hasInset = true;
                                    cornersUniform = true;
                                }
                            } else {
                                hasInset = false;
                                cornersUniform = true;
                            }
                        } else {
                            hasInset = false;
                            cornersUniform = false;
                        }
                        // The edges count as uniform when all six edge counts are within 3 of
                        // their integer average.
                        int edgeAverage = (top + left + right + bottom + leftQuarter + leftThreeQuarter) / 6;
                        edgesUniform = Math.abs(top - edgeAverage) < 3 && Math.abs(left - edgeAverage) < 3
                                && Math.abs(right - edgeAverage) < 3 && Math.abs(bottom - edgeAverage) < 3
                                && Math.abs(leftQuarter - edgeAverage) < 3 && Math.abs(leftThreeQuarter - edgeAverage) < 3;
                        if (cornersUniform) {
                            if (hasInset) {
                                if (!edgesUniform) {
                                    // The smallest edge count, if at least 10, sets the
                                    // enlargement. For example, a minimum of 12 with k 96 gives
                                    // scale 1.125 and targetSize 108 when iconSize is 96.
                                    int max = Math.max(Math.min(Math.min(top, bottom), Math.min(left, right)), 0);
                                    if (max >= 10) {
                                        scale = max / size + 1.0F;
                                        targetSize = this.iconSize * scale;
                                    } else {
                                        targetSize = 0.0F;
                                        scale = 1.0F;
                                    }
                                } else {
                                    targetSize = 0.0F;
                                    scale = 1.0F;
                                }
                            } else if (edgesUniform) {
                                // Edges under 3 px mean the icon nearly fills its square, so a
                                // small density-based padding is added. The wider padding (1.5
                                // times) applies only when maxEdge exceeds half the padding, which
                                // with maxEdge at most 2 can happen only at 160 dpi. For example,
                                // 160 dpi with maxEdge 2 and k 96 gives 3 / 96 + 1, about 1.031.
                                if (top < 3 && left < 3 && right < 3 && bottom < 3) {
                                    float maxEdge = Math.max(Math.max(top, bottom), Math.max(left, right));
                                    float padding;
                                    switch (this.densityDpi) {
                                        case 160:
                                            padding = 2.0F;
                                            break;
                                        case 240:
                                            padding = 4.0F;
                                            break;
                                        case 320:
                                            padding = 6.0F;
                                            break;
                                        case 400:
                                        case 480:
                                            padding = 8.0F;
                                            break;
                                        case 560:
                                        case 640:
                                            padding = 10.0F;
                                            break;
                                        default:
                                            // For unlisted densities the padding is 0, so the
                                            // scale works out to exactly 1 and nothing is
                                            // enlarged.
                                            padding = 0.0F;
                                            break;
                                    }
                                    scale = (padding - maxEdge < padding / 2.0F ? padding * 1.5F : padding) / size + 1.0F;
                                    targetSize = this.iconSize * scale;
                                } else {
                                    // A uniform border of 3 px or more gets 1.31 at 120, 160 and
                                    // 320 to 640 dpi. At 240 dpi it gets 1.4 on API 19 and up and
                                    // 1.31 below that. Any other density gets 1.
                                    int maxEdge = Math.max(Math.max(top, bottom), Math.max(left, right));
                                    int dpi = this.densityDpi;
                                    scale = 1.31F;
                                    if (dpi != 120 && dpi != 160) {
                                        if (dpi != 240) {
                                            if (dpi != 320 && dpi != 400 && dpi != 480 && dpi != 560 && dpi != 640) {
                                                scale = 1.0F;
                                            }
                                        } else if (Build.VERSION.SDK_INT >= 19) {
                                            scale = 1.4F;
                                        }
                                    }
                                    if (!isPlainPackage) {
                                        // Packages that are not plain instead scale by twice the
                                        // border. For example, maxEdge 8 with k 96 gives 16 / 96 +
                                        // 1, about 1.167.
                                        scale = maxEdge * 2.0F / size + 1.0F;
                                    }
                                    targetSize = this.iconSize * scale;
                                }
                            } else {
                                targetSize = 0.0F;
                                scale = 1.0F;
                            }
                        } else {
                            targetSize = 0.0F;
                            scale = 1.0F;
                        }
                    } else {
                        // A fixed scale skips detection, so every flag is false and no enlargement
                        // size is set.
                        hasInset = false;
                        edgesUniform = false;
                        targetSize = 0.0F;
                        cornersUniform = false;
                    }
                    this.iconCanvas.setBitmap(null);
                    this.iconCanvas.setBitmap(bitmap2);
                    this.drawPaint.reset();
                    bitmap2.eraseColor(0);
                    // clampedScale only decides whether to enlarge; the drawn size still comes
                    // from targetSize.
                    float clampedScale = scale > 1.5F ? 1.5F : scale;
                    if (Math.max(clampedScale, 1.0F) > 1.0F) {
                        // Enlarge the icon so its own border is cut away by the mask
                        if (cornersUniform && hasInset && !edgesUniform) {
                            this.drawPaint.reset();
                            this.iconCanvas.drawBitmap(getIconBitmap(iconConfig), 0.0F, 0.0F, this.drawPaint);
                            int saveCount = this.iconCanvas.saveLayer(0.0F, 0.0F, this.iconSize, this.iconSize, this.drawPaint, 31);
                            this.iconCanvas.drawBitmap(this.backMask, 0.0F, 0.0F, this.drawPaint);
                            this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            this.drawPaint.setAntiAlias(true);
                            this.scaleMatrix.reset();
                            float factor = targetSize / k;
                            this.scaleMatrix.postScale(factor, factor);
                            Bitmap enlarged = Bitmap.createBitmap(srcBitmap, 0, 0, k, k, this.scaleMatrix, true);
                            // Centering a larger image pushes its edges outside the bitmap. For
                            // example, targetSize 108 with iconSize 96 draws at -6, cutting 6 px
                            // off each side.
                            this.iconCanvas.drawBitmap(enlarged, (this.iconSize - targetSize) / 2.0F, (this.iconSize - targetSize) / 2.0F, this.drawPaint);
                            if (enlarged != srcBitmap && !enlarged.isRecycled()) {
                                enlarged.recycle();
                            }
                            this.iconCanvas.restoreToCount(saveCount);
                        } else {
                            // The other enlarged case draws no panel. backMask goes straight onto
                            // the cleared bitmap and the enlarged icon is cut to its shape.
                            this.drawPaint.setColor(-16777216);
                            this.iconCanvas.drawBitmap(this.backMask, 0.0F, 0.0F, this.drawPaint);
                            this.drawPaint.reset();
                            this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            this.drawPaint.setAntiAlias(true);
                            this.scaleMatrix.reset();
                            float factor = targetSize / k;
                            this.scaleMatrix.postScale(factor, factor);
                            Bitmap enlarged = Bitmap.createBitmap(srcBitmap, 0, 0, k, k, this.scaleMatrix, true);
                            this.iconCanvas.drawBitmap(enlarged, (this.iconSize - targetSize) / 2.0F, (this.iconSize - targetSize) / 2.0F, this.drawPaint);
                            if (enlarged != srcBitmap && !enlarged.isRecycled()) {
                                enlarged.recycle();
                            }
                        }
                        // Cleared so the cleanup below does not touch a bitmap already recycled or
                        // never made.
                        scaledBitmap = null;
                    } else {
                        // With no enlargement, the icon is scaled to the full contentSize and
                        // centered on the fallback panel. For example, contentSize 80 and k 192
                        // give an 80 px icon at offset 8.
                        this.iconCanvas.drawBitmap(getIconBitmap(iconConfig), 0.0F, 0.0F, this.drawPaint);
                        this.scaleMatrix.reset();
                        this.scaleMatrix.postScale(this.contentSize / (float) k, this.contentSize / (float) k);
                        scaledBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, k, k, this.scaleMatrix, true);
                        i = scaledBitmap.getWidth();
                        j = scaledBitmap.getWidth();
                        this.iconCanvas.drawBitmap(scaledBitmap, (this.iconSize - i) / 2, (this.iconSize - j) / 2, this.drawPaint);
                    }
                }
                // Frees the source only when it was created here from a drawable, never the
                // caller's bitmap.
                if ((bitmap == null || srcBitmap != bitmap) && srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                if (scaledBitmap != null && bitmap != scaledBitmap && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
                // Detaches the result so the shared canvas keeps no reference to a returned
                // bitmap.
                this.iconCanvas.setBitmap(null);
            } else {
                float positionScale;
                // Position 3 applies the theme's scale; all other positions fill iconSize.
                if (iconConfig.position == 2) {
                    positionScale = 1.0F;
                } else if (iconConfig.position == 3) {
                    positionScale = iconConfig.scale;
                } else {
                    positionScale = 1.0F;
                }
                this.scaleMatrix.reset();
                // The icon is scaled so its side is iconSize times positionScale. For example,
                // iconSize 96, k 192 and scale 0.8 give factor 0.4 and a side of about 77 px.
                this.scaleMatrix.postScale(this.iconSize / (float) k * positionScale, this.iconSize / (float) k * positionScale);
                Bitmap scaledIcon = Bitmap.createBitmap(srcBitmap, 0, 0, k, k, this.scaleMatrix, true);
                int scaledWidth = scaledIcon.getWidth();
                int scaledHeight = scaledIcon.getWidth();
                // createBitmap may return its source unchanged, so the source is recycled only
                // when a new bitmap came back and the source was created in this method.
                if (scaledIcon != srcBitmap && srcBitmap != bitmap && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                bitmap2 = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
                if (iconConfig.backPanel != null) {
                    // Created once and reused, so it is cleared before each use to drop the
                    // previous icon.
                    if (this.maskBitmap == null) {
                        this.maskBitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
                    }
                    this.maskCanvas.setBitmap(this.maskBitmap);
                    this.maskBitmap.eraseColor(Color.argb(0, 0, 0, 0));
                    // pivotX and pivotY are fractions of iconSize. For example, 0.5 with
                    // iconSize 96 and an 80 px icon gives 48 - 40 = 8.
                    this.maskCanvas.drawBitmap(scaledIcon, this.iconSize * iconConfig.pivotX - scaledWidth / 2.0F,
                            this.iconSize * iconConfig.pivotY - scaledHeight / 2.0F, this.maskPaint);
                    this.maskCanvas.setBitmap(null);
                }
                this.maskCanvas.setBitmap(bitmap2);
                // A fresh Random is used for each call, so themes with several back panels can
                // give different results for the same app.
                Bitmap backPanel = pickRandomIcon();
                if (backPanel != null) {
                    this.maskPaint.reset();
                    this.maskCanvas.drawBitmap(backPanel, 0.0F, 0.0F, this.maskPaint);
                }
                // With a theme mask, the icon placed in maskBitmap is drawn with SRC_IN over
                // backMask inside a layer. Only the part under the mask's opaque pixels reaches
                // the result.
                if (iconConfig.backPanel != null) {
                    // Clip the placed icon to the theme's mask
                    this.maskPaint.reset();
                    this.maskCanvas.saveLayer(0.0F, 0.0F, this.iconSize, this.iconSize, this.maskPaint, 31);
                    this.maskCanvas.drawBitmap(this.backMask, 0.0F, 0.0F, this.maskPaint);
                    this.maskPaint.setXfermode(this.srcInMode);
                    this.maskCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
                    this.maskCanvas.restore();
                    this.maskPaint.reset();
                } else {
                    // Without a theme mask, the scaled icon is drawn directly at its pivot.
                    this.maskCanvas.drawBitmap(scaledIcon, this.iconSize * iconConfig.pivotX - scaledWidth / 2.0F,
                            this.iconSize * iconConfig.pivotY - scaledHeight / 2.0F, this.maskPaint);
                }
                // scaledIcon can be srcBitmap itself when createBitmap returned its source, so
                // this also frees a source built from a drawable.
                if (scaledIcon != bitmap) {
                    scaledIcon.recycle();
                }
                // The overlay is drawn after the mask step, so it sits on top and is not clipped.
                if (this.overlayIcon != null) {
                    this.maskPaint.reset();
                    this.maskCanvas.drawBitmap(this.overlayIcon, 0.0F, 0.0F, this.maskPaint);
                }
                this.maskCanvas.setBitmap(null);
            }
            return bitmap2;
        }
    }

    /**
     * Renders the drawable at its intrinsic size, then scales each axis separately to size, so a
     * non-square drawable is stretched into a square. An intrinsic side of 0 or less makes
     * createBitmap throw.
     */
    private Bitmap scaleDrawable(Drawable drawable, int size) {
        Bitmap bmpRaw = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas cnvLocal = new Canvas(bmpRaw);
        int i = drawable.getIntrinsicWidth();
        int j = drawable.getIntrinsicHeight();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.setFilterBitmap(true);
            bitmapDrawable.setBounds(0, 0, i, j);
            bitmapDrawable.draw(cnvLocal);
        } else {
            drawable.setBounds(0, 0, i, j);
            drawable.draw(cnvLocal);
        }
        Matrix mxMatrix = new Matrix();
        mxMatrix.postScale(((float) size) / ((float) i), ((float) size) / ((float) j));
        Bitmap bmpDest = Bitmap.createBitmap(bmpRaw, 0, 0, i, j, mxMatrix, true);
        // createBitmap may return its input unchanged, so the intermediate bitmap is recycled only
        // when a new bitmap came back.
        if ((bmpDest != bmpRaw) && (!bmpRaw.isRecycled()))
            bmpRaw.recycle();
        return bmpDest;
    }

    protected abstract IconConfig getIconInfo();

    /**
     * Returns null with no panels loaded; otherwise it picks one index uniformly. nextFloat is
     * below 1, so, for example, 3 items and 0.7 give index 2.
     */
    public Bitmap pickRandomIcon() {
        int i = iconBitmaps.size();
        if (i == 0)
            return null;
        if (i == 1)
            return ((Bitmap) this.iconBitmaps.get(0));
        int j = (int) (i * new Random().nextFloat());
        return ((Bitmap) this.iconBitmaps.get(j));
    }

    /**
     * Recycles the cached theme bitmaps under the lock and clears initialized, so the next
     * composeIcon reloads them. Exceptions from some of the recycle calls are swallowed so the
     * rest still run.
     */
    public void releaseBitmaps() {
        synchronized (this.bitmapLock) {
            if (this.initialized) {
                if ((this.backMask != null) && (!this.backMask.isRecycled())) {
                    try {
                        this.backMask.recycle();
                    } catch (Exception ignored) {
                    }
                }
                this.backMask = null;
                if ((this.fallbackIcon != null) && (!this.fallbackIcon.isRecycled())) {
                    try {
                        this.fallbackIcon.recycle();
                    } catch (Exception ignored) {
                    }
                }
                this.fallbackIcon = null;
                Iterator iterator = this.iconBitmaps.iterator();
                while (iterator.hasNext()) {
                    Bitmap iconBitmap = (Bitmap) iterator.next();
                    if ((iconBitmap != null) && (!iconBitmap.isRecycled())) {
                        try {
                            iconBitmap.recycle();
                        } catch (Exception ignored) {
                        }
                    }
                }
                this.iconBitmaps.clear();
                if ((this.overlayIcon != null) && (!this.overlayIcon.isRecycled())) {
                    this.overlayIcon.recycle();
                    this.overlayIcon = null;
                }
                if ((this.maskBitmap != null) && (!this.maskBitmap.isRecycled())) {
                    this.maskBitmap.recycle();
                    this.maskBitmap = null;
                }
                if ((this.shadowFrame != null) && (!this.shadowFrame.isRecycled())) {
                    this.shadowFrame.recycle();
                    this.maskBitmap = null;
                }
                if ((this.highlightFrame != null) && (!this.highlightFrame.isRecycled())) {
                    this.highlightFrame.recycle();
                    this.highlightFrame = null;
                }
            }
            this.dirty = true;
            this.initialized = false;
        }
    }

    static {
        // composeIcon matches these lists against the package name with exact equals.
        String[] str = new String[4];
        str[0] = "com.sec.android.gallery3d";
        str[1] = "com.sec.android.app.popupcalculator";
        str[2] = "com.android.contacts";
        str[3] = "com.android.providers.downloads.ui";
        plainPackages = str;
        framedPackages = new String[]{"org.mozilla.firefox", "cn.mozilla.firefox"};
    }
}
