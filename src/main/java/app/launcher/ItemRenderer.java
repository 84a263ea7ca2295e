package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Lays out ItemModel rows from the shared MarkerLayout plus the offset fields. Bounds set by the
 * setters here are fixed when the setter runs, so later changes to measure or the offsets do not
 * move them.
 */
public class ItemRenderer implements ItemIconViewContext<ItemModel> {
    public int badgeSize;
    public int labelLeft;
    public int labelPadding;
    public int iconWidth;
    public int iconHeight;

    public int iconLeft;
    public int iconTop;

    public int badgeLeft;
    public int badgeTop;
    public int subtitleLeft;
    public MarkerLayout measure;

    public int labelMaxWidth;
    public int subtitleRight;
    public int labelOverflow;
    public int labelTop;

    public float centerX;
    public float centerY;

    private Drawable topIcon;
    private Drawable topIconAlt;
    private Drawable midIcon;
    private Drawable midIconAlt;
    private Drawable bottomIcon;
    private Drawable bottomIconAlt;
    private Drawable thirdIcon;
    private Drawable playIcon;
    private Drawable playIconLeft;
    private Drawable playIconRight;
    private Drawable cornerDrawable;
    public Drawable privacyAvatar;
    public Drawable maleAvatar;
    public Drawable femaleAvatar;
    private Drawable maskDrawable;
    public TextPaint titlePaint;
    public TextPaint subtitlePaint3;
    public TextPaint titlePaint3;
    public TextPaint titlePaint2;
    public TextPaint subtitlePaint2;
    public TextPaint subtitlePaint;
    public TextPaint counterPaint;
    public Rect badgeRect = new Rect();
    private int style;
    public ShaderDrawParams leftEdge;
    public ShaderDrawParams topEdge;
    public TextPaint highlightPaint;

    public ItemRenderer(MarkerLayout measure, int style){
        this(measure);
        this.style = style;
    }

    public Rect subtitleRect = new Rect();

    public int getStyle() {
        return style;
    }

    public ItemRenderer(MarkerLayout measure) {
        this.measure = measure;
    }

    /**
     * This writes into the shared measure, so every renderer using the same MarkerLayout sees the
     * new badge left. layoutTitle also passes it to createStaticLayout.
     */
    public void setDefaultIconType(int w){
        measure.badgeLeft = w;
    }

    public void setInstalledDrawable(Drawable icon) {
        playIcon = icon;
        // Bounds are set only for style 1, and playIcon must then be non-null. Other styles keep
        // the icon's existing bounds. With iconWidth 18, br is 10 and each corner coordinate is
        // its base plus 12 (18 - 0.6 * 10).
        if (style == 1){
            int br = (int) (iconWidth / 1.8f);
            int sx = (int) (iconLeft + iconWidth - 0.6f * br);
            int sy = (int) (iconTop + iconWidth - 0.6f * br);
            playIcon.setBounds(sx, sy, sx + br, sy + br);
        }
    }

    public Drawable getIconFor(ItemModel image) {
        // Integer.MIN_VALUE means no icon. Types 0 and 2, and any value not listed, all fall to
        // playIconRight.
        if (image.iconType == Integer.MIN_VALUE) {
            return null;
        }
        switch (image.iconType) {
            case 0:
            case 2:
            default:
                return playIconRight;
            case 1:
                return playIconLeft;
            case 3:
                return playIcon;
        }
    }

    /**
     * Stores the pair for a slot. Slot 3 keeps only main; its alt still gets bounds below but is
     * not stored. Unknown types store nothing but still lay out both drawables.
     */
    public void setDefaultIcons(int iconType, Drawable main, Drawable alt) {
        switch (iconType) {
            case 0:
                topIcon = main;
                topIconAlt = alt;
                break;
            case 1:
                midIcon = main;
                midIconAlt = alt;
                break;
            case 2:
                bottomIcon = main;
                bottomIconAlt = alt;
                break;
            case 3:
                thirdIcon = main;
                break;
            default:
                break;
        }

        // Styles 1 and 3 give main a square of measure.iconWidth. Style 2 uses the full measure icon
        // rectangle. Any other style leaves main's bounds unchanged.
        final int iconSize = measure.iconWidth;
        // 主 icon 始终占满 / 基本占满 item 预留的区域
        if (main != null) {
            // getPaddingLeft and getPaddingTop ignore their argument, so null is accepted here.
            int sx = getPaddingLeft(null);
            int sy = getPaddingTop(null);
            switch (style) {
                case 1:
                case 3:
                    main.setBounds(sx, sy, sx + iconSize, sy + iconSize);
                    break;
                case 2:
                    {
                        int br = measure.iconWidth;
                        int b = measure.iconHeight;
                        main.setBounds(measure.iconLeft, measure.iconTop, measure.iconLeft + br, measure.iconTop + b);
                    }
                    break;
                default:
                    break;
            }
        }
        // 副 icon 位于 item 中央，按原图宽高比缩放
        if (alt != null) {
            // alt keeps its intrinsic aspect ratio at height iconSize and is centred on (centerX,
            // centerY). A 40x20 drawable with iconSize 30 gets width 60 and starts 30 px left of
            // centerX. A zero intrinsic height makes the ratio infinite or NaN.
            float ratio = (float) alt.getIntrinsicWidth() / alt.getIntrinsicHeight();
            int width = (int) (iconSize * ratio);
            // width / 2 and iconSize / 2 are integer divisions, so odd sizes sit half a pixel
            // toward the top-left.
            int sx = (int) (centerX - width / 2);
            int sy = (int) (centerY - iconSize / 2);
            alt.setBounds(sx, sy, sx + width, sy + iconSize);
        }
    }

    /**
     * A badge widens the text by the labelOverflow field.
     */
    @Override
    public int getEllipsizedWidth(ItemModel image) {
        if (image.showBadge) {
            return measure.textWidth + labelOverflow;
        }
        return measure.textWidth;
    }

    @Override
    public int getTextSize(ItemModel image) {
        return measure.textTop + labelPadding;
    }

    @Override
    public int getPaddingLeft(ItemModel image) {
        return measure.iconLeft;
    }

    @Override
    public int getPaddingTop(ItemModel image) {
        return measure.iconTop;
    }

    @Override
    public int getPaddingRight(ItemModel image) {
        return measure.iconWidth;
    }

    @Override
    public int getPaddingBottom(ItemModel image) {
        return measure.iconHeight;
    }

    @Override
    public int getTextOffsetX(ItemModel image) {
        return measure.textLeft;
    }

    /**
     * labelPadding is added only when the subtitle is shown.
     */
    @Override
    public int getTextOffsetY(ItemModel image) {
        if (image.showSubtitle) {
            return measure.textTop + labelPadding;
        }
        return measure.textTop;
    }

    /**
     * Mode 3 and any unlisted mode both use subtitlePaint. Title and subtitle paints differ per
     * mode; getSubtitlePaint has its own mapping.
     */
    @Override
    public TextPaint getTextPaint(ItemModel layout) {
        switch (layout.layoutMode) {
            case 1:
                return subtitlePaint2;
            case 2:
                return subtitlePaint3;
            case 3:
                return subtitlePaint;
        }
        return subtitlePaint;
    }

    @Override
    public int getLayoutWidth(ItemModel image) {
        return measure.textWidth;
    }

    public int getContentWidth() {
        return labelMaxWidth;
    }

    public TextPaint getSubtitlePaint(ItemModel layoutItem) {
        switch (layoutItem.layoutMode) {
            case 1:
                return titlePaint2;
            case 2:
                return titlePaint3;
            case 3:
                return titlePaint;
        }
        return titlePaint;
    }

    @Override
    public int getMaxLines(ItemModel image) {
        return measure.badgeLeft;
    }

    @Override
    public Drawable getBackgroundDrawable(ItemModel image) {
        return image.icon;
    }

    /**
     * item.icon must be non-null. It gets the same rectangle that the getPadding* accessors report.
     */
    @Override
    public void initialize(Context context, ItemModel item) {
        int sx = measure.iconLeft;
        int sy = measure.iconTop;
        int w = measure.iconWidth;
        int h = measure.iconHeight;
        item.icon.setBounds(sx, sy, sx + w, sy + h);
    }

    public void bindTitle(Context context, ItemModel image, CharSequence title) {
        TextLayoutUtil.bindText(this, image, title);
    }

    public void layoutTitle(ItemModel item, CharSequence title) {
        // Null becomes EMPTY_TEXT so that measureText and length() below have a value.
        if (title == null) {
            title = TextLayoutUtil.EMPTY_TEXT;
        }

        TextPaint paint = getSubtitlePaint(item);
        // Text width plus one text size, capped at the content width, then one more text size
        // rounded. For 100 px of text at size 14 with width 300: allow is 114 and labelMaxWidth is
        // 128. This local shadows the field of the same name.
        int allow = (int) (paint.measureText(title, 0, title.length()) + paint.getTextSize());
        final int width = getContentWidth();
        allow = Math.min(allow, width);
        int labelMaxWidth = (int) (allow + paint.getTextSize() + 0.5f);
        Layout layout = TextLayoutUtil.createStaticLayout(title,
            0, title.length(),
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            true,
            TextUtils.TruncateAt.END,
            labelMaxWidth,
            getMaxLines(item));
        item.titleLayout = layout;
    }

    /**
     * A null item counts as mode 0 and gets topIcon. Unlisted modes also get topIcon.
     */
    public Drawable getPlayIconFor(ItemModel item) {
        int layoutStyle = (item == null) ? 0 : item.layoutMode;
        switch (layoutStyle) {
            case 3:
                return thirdIcon;
            case 1:
                return midIcon;
            case 2:
                return bottomIcon;
        }
        return topIcon;
    }

    /**
     * item must be non-null here. Mode 3 and unlisted modes both return topIconAlt.
     */
    public Drawable getSecondaryIcon(ItemModel item) {
        switch (item.layoutMode) {
            case 3:
                return topIconAlt;
            case 1:
                return midIconAlt;
            case 2:
                return bottomIconAlt;
        }
        return topIconAlt;
    }

    /**
     * Bounds come from badgeLeft, badgeTop and badgeSize as they are at call time, so set those
     * first. A null icon clears the corner drawable without touching any bounds.
     */
    public void setCornerDrawable(Drawable icon) {
        cornerDrawable = icon;
        final int left = badgeLeft;
        final int top = badgeTop;
        final int right = left + badgeSize;
        final int bottom = top + badgeSize;
        if (icon != null) {
            icon.setBounds(left, top, right, bottom);
        }
    }

    public Drawable getCornerDrawable() {
        return cornerDrawable;
    }

    /**
     * Uses counterPaint and the labelMaxWidth field. subtitleRect is centred vertically in badgeSize
     * below badgeRect.top. With badgeSize 40 and layout height 20, sy is top + 10. Its right
     * edge is measure.textWidth.
     */
    public void layoutSubtitle(ItemModel item, CharSequence subtitle) {
        if (subtitle == null) {
            subtitle = TextLayoutUtil.EMPTY_TEXT;
        }
        Layout layout = TextLayoutUtil.createStaticLayout(subtitle,
            0, subtitle.length(),
            counterPaint,
            labelMaxWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            true,
            TextUtils.TruncateAt.END,
            (int) (subtitleRight + counterPaint.getTextSize() + 0.5f),
            1);
        item.subtitleLayout = layout;
        int tail = item.subtitleLayout.getHeight();
        final int sx = subtitleLeft + badgeSize;
        final int sy = badgeRect.top + (badgeSize - tail) / 2;

        subtitleRect.set(sx, sy, measure.textWidth, sy + tail);
    }

    /**
     * leftEdge and topEdge must already have bounds, paint and matrix. The matrix is
     * changed in place, so calling this again stacks the scale and translation.
     * Shader.setLocalMatrix copies the matrix, so it is applied again after every change.
     */
    public void setGiftBitmaps(Bitmap male, Bitmap female) {
        leftEdge.shader = new BitmapShader(male, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        leftEdge.paint.setShader(leftEdge.shader);
        float ratioW = (float) leftEdge.bounds.width() / male.getWidth();
        float ratioH = (float) leftEdge.bounds.height() / male.getHeight();

        // Scales one bitmap tile to the shader bounds. For bounds 200 px wide and a 100 px bitmap,
        // ratioW is 2. REPEAT tiling fills the area left by the offset.
        leftEdge.matrix.preScale(ratioW, ratioH);
        leftEdge.shader.setLocalMatrix(leftEdge.matrix);
        // postTranslate acts after the scale, so the offsets are in screen pixels. This one moves
        // 15% of the width left and 30 dp down.
        leftEdge.matrix.postTranslate(-0.15f * leftEdge.bounds.width(), DensityUtils.toPx(LauncherApp.getContext(), 30.0f));
        leftEdge.shader.setLocalMatrix(leftEdge.matrix);

        topEdge.shader = new BitmapShader(female, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        topEdge.paint.setShader(topEdge.shader);
        ratioW = (float) topEdge.bounds.width() / female.getWidth();
        ratioH = (float) topEdge.bounds.height() / female.getHeight();

        topEdge.matrix.preScale(ratioW, ratioH);
        topEdge.shader.setLocalMatrix(topEdge.matrix);
        // Moves 17 dp right and 15% of the height up.
        topEdge.matrix.postTranslate(DensityUtils.toPx(LauncherApp.getContext(), 17.0f), -0.15f * topEdge.bounds.height());
        topEdge.shader.setLocalMatrix(topEdge.matrix);
    }

    public void setOpaqueDrawable(Drawable mask) {
        this.maskDrawable = mask;
    }

    public Drawable getMaskDrawable() {
        return maskDrawable;
    }

    @Override
    public float getIconScale(ItemModel item) {
        return centerX;
    }

    @Override
    public float getTextLineSpacing(ItemModel item) {
        return centerY;
    }

    /**
     * No overlay is ever drawn by this renderer.
     */
    @Override
    public Drawable getIconDrawable(ItemModel item) {
        return null;
    }
}
