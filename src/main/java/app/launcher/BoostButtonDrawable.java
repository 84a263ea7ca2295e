/*
 * Draws a circular boost button: an optional background icon that can be scaled and rotated, a
 * soft shadow ring with a filled disc, and then either a glyph bitmap with a two-part progress
 * ring or a caller-supplied progress icon. setBounds derives the ring oval and the inner glyph
 * rectangle, then renders the glyph once in two colors. Bounds must therefore be set before
 * drawing or calling setProgressIcon. Progress, sweep offset, glyph offset, rotation and scale are
 * plain fields read on each draw, and both the ring color and the glyph color switch on percentage
 * thresholds from CloudConfig.
 */
package app.launcher;

import androidx.appcompat.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.core.content.ContextCompat;

import com.dalrolin.xallauncher.FastBitmapDrawable;

public class BoostButtonDrawable extends FastBitmapDrawable {
    /**
     * Serves both as the ring's stroke width and as the inset from the bounds to the ring oval, so
     * the stroke's outer edge lies half a stroke inside the bounds.
     */
    private final int ringInset;
    private float sweepOffset;
    private float offsetX;
    private float offsetY;
    private float rotation;
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fraction of the ring shown in color, expected in 0–1; drawProgressRing multiplies it by 360
     * degrees without clamping.
     */
    private float progress = 0f;
    /**
     * Size factor from the icon config, combined with scale for the shadow, ring, glyph and
     * progress icon but not for the background icon.
     */
    private float scaleBase = 1.0f;
    private RectF ovalBounds = new RectF();
    /**
     * Integer copy of ovalBounds; the glyph bitmaps, the progress icon and the shadow disc are all
     * sized from it.
     */
    private Rect irect = new Rect();
    private float scale = 1f;
    private Bitmap bitmapNormal;
    private Bitmap bitmapActive;
    private final int colorNormal;
    private final int colorWarning;
    private final int colorDanger;
    private final int colorIcon;
    private Drawable iconDrawable;
    private final ShapeDrawable shadowShape;
    private BlurMaskFilter blurFilter;
    private Bitmap progressBitmap;
    /**
     * True only between setProgressIcon and clearProgressIcon; draw also requires the bitmap to be
     * present and not recycled.
     */
    private boolean hasProgressBitmap;

    public BoostButtonDrawable(Context context) {
        // draw below never calls the superclass, so this bitmap is not painted by it. When no
        // theme is active, scaleBase and the background icon come from the icon config; otherwise
        // iconDrawable stays null and drawIcon draws nothing.
        super(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        colorNormal = ContextCompat.getColor(context, R.color.home_boost_nor);
        colorWarning = ContextCompat.getColor(context, R.color.home_boost_wrn);
        colorDanger = ContextCompat.getColor(context, R.color.home_boost_dag);
        colorIcon = ContextCompat.getColor(context, R.color.material_white);
        shadowShape = new ShapeDrawable(new OvalShape());
        shadowShape.getPaint().setColor(Color.WHITE);
        shadowShape.getPaint().setAntiAlias(true);
        blurFilter = new BlurMaskFilter(DensityUtils.dpToPx(context, 2), BlurMaskFilter.Blur.NORMAL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringInset = DensityUtils.dpToPx(context, 3);
        ringPaint.setStrokeWidth(ringInset);
        // SRC_ATOP shows bitmaps drawn with this paint only where pixels already exist, so the
        // glyph and the progress icon are clipped to the disc drawn before them.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        final ThemeManager themeManager = ThemeManager.getInstance();
        if (!themeManager.isThemeActive()) {
            IconConfig config = ThemeAssetCache.getInstance().getIconConfig();
            scaleBase = config.scale;
            iconDrawable = config.getBackPanelItem(0);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        updateBounds();
        // 位图尺寸依赖上面计算出的内边界
        buildBitmaps();
    }

    /**
     * Renders the glyph in the icon color and in the danger color into bitmaps the size of irect,
     * so draw only has to blit them. Bitmap.createBitmap rejects a zero width or height, so bounds
     * no larger than twice ringInset fail here.
     */
    private void buildBitmaps() {
        final Drawable normal = new IconFontText(LauncherApp.getContext().getString(R.string.ft_boost), colorIcon);
        final Drawable active = new IconFontText(LauncherApp.getContext().getString(R.string.ft_boost), colorDanger);
        normal.setBounds(0, 0, irect.width(), irect.height());
        active.setBounds(0, 0, irect.width(), irect.height());
        bitmapNormal = Bitmap.createBitmap(irect.width(), irect.height(), Bitmap.Config.ARGB_8888);
        bitmapActive = Bitmap.createBitmap(irect.width(), irect.height(), Bitmap.Config.ARGB_8888);
        normal.draw(new Canvas(bitmapNormal));
        active.draw(new Canvas(bitmapActive));
    }

    @Override
    public void draw(Canvas canvas) {
        // The order matters: the background comes first, then the shadow and disc, then content
        // drawn with SRC_ATOP over that disc.
        drawIcon(canvas);
        drawShadow(canvas);
        if (hasProgressBitmap && progressBitmap != null && !progressBitmap.isRecycled()) {
            drawProgressBitmap(canvas);
        } else {
            drawContent(canvas);
        }
    }

    private void drawProgressBitmap(Canvas canvas) {
        final float scale = scaleBase * this.scale;
        canvas.save();
        canvas.scale(scale, scale, irect.centerX(), irect.centerY());
        canvas.translate(irect.left, irect.top);
        // Centers the icon in irect using integer division: a 150px irect and a 90px icon give an
        // offset of 30px on each axis.
        canvas.drawBitmap(progressBitmap, (irect.width() - progressBitmap.getWidth()) / 2, (irect.height() - progressBitmap.getHeight()) / 2, bitmapPaint);
        canvas.restore();
    }

    void drawContent(Canvas canvas) {
        drawCenterBitmap(canvas);
        drawProgressRing(canvas);
    }

    private void drawIcon(Canvas canvas) {
        if (iconDrawable == null) {
            return;
        }
        canvas.save();
        // Uses only scale, not scaleBase, and rotates about the bounds center, so the background
        // can spin while the disc stays upright.
        canvas.scale(scale, scale, getBounds().centerX(), getBounds().centerY());
        canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
        iconDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawShadow(Canvas canvas) {
        Rect bounds = getBounds();
        float scale = scaleBase * this.scale;
        int save = -1;
        if (scale != 1.0f) {
            save = canvas.save();
            canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        }
        shadowShape.setBounds(irect);
        // Black at alpha 0x4d of 0xff (about 30%) is drawn blurred along the ring oval as a
        // shadow. The blur is removed right after, so the later ring arcs stay sharp.
        ringPaint.setColor(0x4d000000);
        ringPaint.setMaskFilter(blurFilter);
        canvas.drawOval(ovalBounds, ringPaint);
        ringPaint.setMaskFilter(null);
        // The disc fills irect in the color given by setRingColor, which is white from the
        // constructor.
        shadowShape.draw(canvas);
        if (save > 0) {
            canvas.restore();
        }
    }

    private void updateBounds() {
        Rect bounds = getBounds();
        shadowShape.setBounds(irect);
        // Example: 168px bounds with a 9px inset give an ovalBounds and irect of 9..159, a 150px
        // square.
        ovalBounds.set(bounds);
        ovalBounds.inset(ringInset, ringInset);
        irect.set((int) ovalBounds.left, (int) ovalBounds.top,
                (int) ovalBounds.right, (int) ovalBounds.bottom);
        if (iconDrawable != null) {
            iconDrawable.setBounds(bounds);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setScale(float scale) {
        // Takes effect on the next draw; nothing here invalidates, so callers must do it.
        this.scale = scale;
    }

    private void drawCenterBitmap(Canvas canvas) {
        final float scale = scaleBase * this.scale;
        canvas.save();
        canvas.scale(scale, scale, irect.centerX(), irect.centerY());
        // Offsets are applied after scaling, so they are multiplied by the combined scale.
        canvas.translate(offsetX, offsetY);
        canvas.translate(irect.left, irect.top);
        final Bitmap bitmap = currentBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
        }
        canvas.restore();
    }

    private void drawProgressRing(Canvas canvas) {
        Rect bounds = getBounds();
        // Canvas angles start at 3 o'clock and run clockwise, so -90 starts at 12 o'clock. With
        // progress 0.25 and no sweep offset, the colored arc covers -90..0 and the white arc
        // covers the remaining 270 degrees.
        float sweep = progress * 360f;
        float scale = scaleBase * this.scale;
        int save = -1;
        if (scale != 1.0f) {
            save = canvas.save();
            canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        }
        ringPaint.setColor(currentRingColor());
        canvas.drawArc(ovalBounds, -90 + this.sweepOffset, sweep, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        canvas.drawArc(ovalBounds, -90 + sweep + this.sweepOffset, 360f - sweep, false, ringPaint);
        if (save > 0) {
            canvas.restore();
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The thresholds are percentages, so progress 0.75 is compared as 75. Both tests are strict,
     * so a value equal to the high threshold moves on to the warning test.
     */
    private int currentRingColor() {
        if (getProgress() * 100 > CloudConfig.getHighPercent()) {
            return colorDanger;
        } else if (getProgress() * 100 > CloudConfig.getLowPercent()) {
            return colorWarning;
        } else {
            return colorNormal;
        }
    }

    private Bitmap currentBitmap() {
        // Uses the same high threshold as the ring color, so the glyph and the ring switch to
        // danger together.
        if (getProgress() * 100 > CloudConfig.getHighPercent()) {
            return bitmapActive;
        } else {
            return bitmapNormal;
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Both intrinsic dimensions report 56dp, keeping the button square.
        return DensityUtils.dpToPx(LauncherApp.getContext(), 56);
    }

    @Override
    public int getIntrinsicWidth() {
        return DensityUtils.dpToPx(LauncherApp.getContext(), 56);
    }

    /**
     * 旋转进度条的偏移量
     *
     * @param sweepAngle 角度
     */
    public void setSweepAngle(float sweepAngle) {
        // Java's remainder keeps the sign: 450 becomes 90, and -30 stays -30.
        this.sweepOffset = sweepAngle % 360;
    }

    /**
     * 设置中心图标的偏移
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * 重置所有动画偏移量
     */
    public void reset() {
        // Progress, rotation and scale keep their values.
        sweepOffset = 0;
        offsetX = 0;
        offsetY = 0;
        clearProgressIcon();
    }

    /**
     * 背景图标的旋转角度
     *
     * @param rotation 角度
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setProgressIcon(Drawable drawable, int progressColor) {
        // The icon is 60% of irect, so a 150px irect gives 90px. irect is empty until setBounds
        // has run, which would make the bitmap size zero.
        int iconWidth = (int) (irect.width() * .60d);
        int iconHeight = (int) (irect.height() * .60d);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        progressBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(progressBitmap));
        // Colors the disc behind the icon, not the ring arcs.
        setRingColor(progressColor);
        hasProgressBitmap = true;
    }

    public void clearProgressIcon() {
        if (progressBitmap != null) {
            progressBitmap.recycle();
        }
        progressBitmap = null;
        hasProgressBitmap = false;
        // As an ARGB int, -1 is opaque white, which restores the disc's initial color.
        setRingColor(-1);
    }

    private void setRingColor(int color) {
        // Changes the fill paint of the disc that drawShadow draws over irect.
        shadowShape.getPaint().setColor(color);
    }
}
