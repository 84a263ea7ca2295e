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
 * setters here are fixed when the setter runs, so later changes to config or the offsets do not
 * move them.
 */
public class ItemRenderer implements IconViewContext2<ItemModel> {
    public int rowPadding;
    public int margin;
    public int textOffset;
    public int iconOffset;
    public int badgeOffset;

    public int titleTop;
    public int titleLeft;

    public int boxLeft;
    public int boxRight;
    public int textLeft;
    public MarkerLayout config;

    public int contentWidth;
    public int subtitleMaxLines;
    public int iconSize;
    public int iconSpacing;

    public float ratioX;
    public float ratioY;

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
    private Drawable divider;
    public Drawable defaultIcon;
    public Drawable maleIcon;
    public Drawable femaleIcon;
    private Drawable badgeIcon;
    public TextPaint titlePaint;
    public TextPaint titlePaintLarge;
    public TextPaint subtitlePaint;
    public TextPaint titlePaintSecondary;
    public TextPaint subtitlePaintSmall;
    public TextPaint captionPaint;
    public TextPaint descPaint;
    public Rect avatarBounds = new Rect();
    private int style;
    public ShaderDrawParams primaryShader;
    public ShaderDrawParams secondaryShader;
    public TextPaint dateTextPaint;

    public ItemRenderer(MarkerLayout config, int style){
        this(config);
        this.style = style;
    }

    public Rect titleBounds = new Rect();

    public int getStyle() {
        return style;
    }

    public ItemRenderer(MarkerLayout config) {
        this.config = config;
    }

    /**
     * This writes into the shared config, so every renderer using the same MarkerLayout sees the
     * new badge left. layoutTitle also passes it to createStaticLayout.
     */
    public void setCoverWidth(int w){
        config.badgeLeft = w;
    }

    public void setPlayIcon(Drawable icon) {
        playIcon = icon;
        // Bounds are set only for style 1, and playIcon must then be non-null. Other styles keep
        // the icon's existing bounds. With iconOffset 18, br is 10 and each corner coordinate is
        // its base plus 12 (18 - 0.6 * 10).
        if (style == 1){
            int br = (int) (iconOffset / 1.8f);
            int sx = (int) (titleTop + iconOffset - 0.6f * br);
            int sy = (int) (titleLeft + iconOffset - 0.6f * br);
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
    public void setIconPair(int iconType, Drawable main, Drawable alt) {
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

        // Styles 1 and 3 give main a square of config.iconWidth. Style 2 uses the full config icon
        // rectangle. Any other style leaves main's bounds unchanged.
        final int iconSize = config.iconWidth;
        // 主 icon 始终占满 / 基本占满 item 预留的区域
        if (main != null) {
            // getIconLeft and getIconTop ignore their argument, so null is accepted here.
            int sx = getIconLeft(null);
            int sy = getIconTop(null);
            switch (style) {
                case 1:
                case 3:
                    main.setBounds(sx, sy, sx + iconSize, sy + iconSize);
                    break;
                case 2:
                    {
                        int br = config.iconWidth;
                        int b = config.iconHeight;
                        main.setBounds(config.iconLeft, config.iconTop, config.iconLeft + br, config.iconTop + b);
                    }
                    break;
                default:
                    break;
            }
        }
        // 副 icon 位于 item 中央，按原图宽高比缩放
        if (alt != null) {
            // alt keeps its intrinsic aspect ratio at height iconSize and is centred on (ratioX,
            // ratioY). A 40x20 drawable with iconSize 30 gets width 60 and starts 30 px left of
            // ratioX. A zero intrinsic height makes the ratio infinite or NaN.
            float ratio = (float) alt.getIntrinsicWidth() / alt.getIntrinsicHeight();
            int width = (int) (iconSize * ratio);
            // width / 2 and iconSize / 2 are integer divisions, so odd sizes sit half a pixel
            // toward the top-left.
            int sx = (int) (ratioX - width / 2);
            int sy = (int) (ratioY - iconSize / 2);
            alt.setBounds(sx, sy, sx + width, sy + iconSize);
        }
    }

    /**
     * A badge shifts the title right by the iconSize field, not by config.iconWidth.
     */
    @Override
    public int getTitleLeft(ItemModel image) {
        if (image.showBadge) {
            return config.titleLeftBase + iconSize;
        }
        return config.titleLeftBase;
    }

    @Override
    public int getTitleTop(ItemModel image) {
        return config.titleTopBase + textOffset;
    }

    @Override
    public int getIconLeft(ItemModel image) {
        return config.iconLeft;
    }

    @Override
    public int getIconTop(ItemModel image) {
        return config.iconTop;
    }

    @Override
    public int getIconWidth(ItemModel image) {
        return config.iconWidth;
    }

    @Override
    public int getIconHeight(ItemModel image) {
        return config.iconHeight;
    }

    @Override
    public int getSubtitleLeft(ItemModel image) {
        return config.subtitleLeftBase;
    }

    /**
     * textOffset is added only when the subtitle is shown.
     */
    @Override
    public int getSubtitleTop(ItemModel image) {
        if (image.showSubtitle) {
            return config.subtitleTopBase + textOffset;
        }
        return config.subtitleTopBase;
    }

    /**
     * Mode 3 and any unlisted mode both use captionPaint. Title and subtitle paints differ per
     * mode; getSubtitlePaint has its own mapping.
     */
    @Override
    public TextPaint getTitlePaint(ItemModel layout) {
        switch (layout.layoutMode) {
            case 1:
                return subtitlePaintSmall;
            case 2:
                return titlePaintLarge;
            case 3:
                return captionPaint;
        }
        return captionPaint;
    }

    @Override
    public int getBadgeTop(ItemModel image) {
        return config.badgeTop;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public TextPaint getSubtitlePaint(ItemModel layoutItem) {
        switch (layoutItem.layoutMode) {
            case 1:
                return titlePaintSecondary;
            case 2:
                return subtitlePaint;
            case 3:
                return titlePaint;
        }
        return titlePaint;
    }

    @Override
    public int getBadgeLeft(ItemModel image) {
        return config.badgeLeft;
    }

    @Override
    public Drawable getThumb(ItemModel image) {
        return image.icon;
    }

    /**
     * item.icon must be non-null. It gets the same rectangle that the getIcon* accessors report.
     */
    @Override
    public void bindIcon(Context context, ItemModel item) {
        int sx = config.iconLeft;
        int sy = config.iconTop;
        int w = config.iconWidth;
        int h = config.iconHeight;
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
        // rounded. For 100 px of text at size 14 with width 300: allow is 114 and contentWidth is
        // 128. This local shadows the field of the same name.
        int allow = (int) (paint.measureText(title, 0, title.length()) + paint.getTextSize());
        final int width = getContentWidth();
        allow = Math.min(allow, width);
        int contentWidth = (int) (allow + paint.getTextSize() + 0.5f);
        Layout layout = TextLayoutUtil.createStaticLayout(title,
            0, title.length(),
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            true,
            TextUtils.TruncateAt.END,
            contentWidth,
            getBadgeLeft(item));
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
     * Bounds come from boxLeft, boxRight and rowPadding as they are at call time, so set those
     * first. A null icon clears the divider without touching any bounds.
     */
    public void setDivider(Drawable icon) {
        divider = icon;
        final int left = boxLeft;
        final int top = left + rowPadding;
        final int right = boxRight;
        final int bottom = right + rowPadding;
        if (icon != null) {
            icon.setBounds(left, top, right, bottom);
        }
    }

    public Drawable getDivider() {
        return divider;
    }

    /**
     * Uses descPaint and the contentWidth field. titleBounds is centred vertically in rowPadding
     * below avatarBounds.top. With rowPadding 40 and layout height 20, sy is top + 10. Its right
     * edge is config.titleLeftBase.
     */
    public void layoutSubtitle(ItemModel item, CharSequence subtitle) {
        if (subtitle == null) {
            subtitle = TextLayoutUtil.EMPTY_TEXT;
        }
        Layout layout = TextLayoutUtil.createStaticLayout(subtitle,
            0, subtitle.length(),
            descPaint,
            contentWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            true,
            TextUtils.TruncateAt.END,
            (int) (subtitleMaxLines + descPaint.getTextSize() + 0.5f),
            1);
        item.subtitleLayout = layout;
        int tail = item.subtitleLayout.getHeight();
        final int sx = textLeft + rowPadding;
        final int sy = avatarBounds.top + (rowPadding - tail) / 2;

        titleBounds.set(sx, sy, config.titleLeftBase, sy + tail);
    }

    /**
     * primaryShader and secondaryShader must already have bounds, paint and matrix. The matrix is
     * changed in place, so calling this again stacks the scale and translation.
     * Shader.setLocalMatrix copies the matrix, so it is applied again after every change.
     */
    public void setShaders(Bitmap male, Bitmap female) {
        primaryShader.shader = new BitmapShader(male, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        primaryShader.paint.setShader(primaryShader.shader);
        float ratioW = (float) primaryShader.bounds.width() / male.getWidth();
        float ratioH = (float) primaryShader.bounds.height() / male.getHeight();

        // Scales one bitmap tile to the shader bounds. For bounds 200 px wide and a 100 px bitmap,
        // ratioW is 2. REPEAT tiling fills the area left by the offset.
        primaryShader.matrix.preScale(ratioW, ratioH);
        primaryShader.shader.setLocalMatrix(primaryShader.matrix);
        // postTranslate acts after the scale, so the offsets are in screen pixels. This one moves
        // 15% of the width left and 30 dp down.
        primaryShader.matrix.postTranslate(-0.15f * primaryShader.bounds.width(), DensityUtils5.toPx(AppContext2.getContext(), 30.0f));
        primaryShader.shader.setLocalMatrix(primaryShader.matrix);

        secondaryShader.shader = new BitmapShader(female, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        secondaryShader.paint.setShader(secondaryShader.shader);
        ratioW = (float) secondaryShader.bounds.width() / female.getWidth();
        ratioH = (float) secondaryShader.bounds.height() / female.getHeight();

        secondaryShader.matrix.preScale(ratioW, ratioH);
        secondaryShader.shader.setLocalMatrix(secondaryShader.matrix);
        // Moves 17 dp right and 15% of the height up.
        secondaryShader.matrix.postTranslate(DensityUtils5.toPx(AppContext2.getContext(), 17.0f), -0.15f * secondaryShader.bounds.height());
        secondaryShader.shader.setLocalMatrix(secondaryShader.matrix);
    }

    public void setBadge(Drawable badge) {
        this.badgeIcon = badge;
    }

    public Drawable getBadge() {
        return badgeIcon;
    }

    @Override
    public float getRatioX(ItemModel item) {
        return ratioX;
    }

    @Override
    public float getRatioY(ItemModel item) {
        return ratioY;
    }

    /**
     * No overlay is ever drawn by this renderer.
     */
    @Override
    public Drawable getOverlay(ItemModel item) {
        return null;
    }
}
