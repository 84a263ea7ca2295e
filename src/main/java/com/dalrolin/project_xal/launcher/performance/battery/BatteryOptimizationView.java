/*
 * Draws a small battery-optimization animation: a center shape fades in while up to six small
 * icons fly from their start points into rest positions laid out in three rows and mirrored left
 * and right by index parity. Nothing is built until the first global layout, which reads the
 * measured size, creates the center item and the icon items, then the 1.2 s animator, so
 * startAnimation does nothing before that. Each animator frame feeds its fraction into
 * updateCenterAlpha and updateItems, which rewrite alpha and draw position on the shared
 * CellLayoutInfo items, and onDraw paints them on translated canvases. release cancels the
 * animator and recycles bitmap icons.
 */
package com.dalrolin.project_xal.launcher.performance.battery;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import app.launcher.CellLayoutInfo;
import app.launcher.DensityUtils;
import app.launcher.LauncherApp;
import app.launcher.BitmapUtils;
import app.launcher.EaseMath;
import app.launcher.BoosterUtils;

/**
 * 电池优化动画试图
 */

public class BatteryOptimizationView extends View {

    /* 需要播放动画的元素尺寸集合 */
    private final static int iconSize1 = DensityUtils.dp2px(LauncherApp.getContext(), 8);
    /**
     * iconSize1 to iconSize3 are used both as icon sizes and as entries in startOffsets, so
     * changing one also moves icons.
     */
    private final static int iconSize2 = DensityUtils.dp2px(LauncherApp.getContext(), 10);
    private final static int iconSize3 = DensityUtils.dp2px(LauncherApp.getContext(), 12);

    /* 动画周期 1.2s */
    private final static int ANIMATION_DURATION = 1200;

    /**
     * Index i of this array and of iconKinds, rotations, alphaRanges, scaleFactors, startOffsets
     * and endOffsets all describe icon i, and createItem and updateItems read them by that same
     * index.
     */
    private final static int[] iconSizes = {
            DensityUtils.dp2px(LauncherApp.getContext(), 14),
            iconSize2,
            iconSize1,
            iconSize3,
            DensityUtils.dp2px(LauncherApp.getContext(), 14),
            iconSize3
    };

    /* 区分图标来源类型 */
    private final static int type_drawable = 1;
    /**
     * type_drawable icons are built by createRotatedIcon with the angle taken from rotations, and
     * type_default icons by createIcon with no rotation.
     */
    private final static int type_default = 2;

    /* 区分图标来源集合 */
    private final static int[] iconKinds = {
            type_drawable,
            type_default,
            type_default,
            type_drawable,
            type_default,
            type_drawable
    };

    /* 设置图标旋转角度集合，默认为0 */
    private final static int[] rotations = {-90, 0, 0, -90, 0, -40};

    /**
     * Per icon, the pair is passed as the window to EaseMath.linearProgress to get that icon's
     * factor, which drives both alpha and position. The second value also anchors the overshoot
     * window in updateItems, from second + 0.05 to second + 0.1.
     */
    private final static float[][] alphaRanges = new float[6][2];

    static {
        alphaRanges[0][0] = 0.65f;
        alphaRanges[0][1] = 0.8f;
        alphaRanges[1][0] = 0.68f;
        alphaRanges[1][1] = 0.88f;
        alphaRanges[2][0] = 0.75f;
        alphaRanges[2][1] = 0.95f;
        alphaRanges[3][0] = 0.78f;
        alphaRanges[3][1] = 0.9f;
        alphaRanges[4][0] = 0.75f;
        alphaRanges[4][1] = 0.9f;
        alphaRanges[5][0] = 0.65f;
        alphaRanges[5][1] = 0.9f;
    }

    /** 动画进度的过冲比例 */
    private final static float[] scaleFactors = {0.05f, 0.5f, 0, 0, 0.1f, 0};

    /** 图标最终停留的位置 */
    private final static int[][] startOffsets = new int[iconKinds.length][2];

    static {
        // Each {x, y} is given before resolveX and resolveY. x is measured from the left for even
        // indexes and from the right for odd ones. y is added to a row offset of viewHeight / 3
        // for each pair of indexes.
        startOffsets[0][0] = DensityUtils.dp2px(LauncherApp.getContext(), 40);
        startOffsets[0][1] = 0;
        startOffsets[1][0] = DensityUtils.dp2px(LauncherApp.getContext(), 40);
        startOffsets[1][1] = iconSize2;
        startOffsets[2][0] = iconSize3;
        startOffsets[2][1] = iconSize2;
        startOffsets[3][0] = DensityUtils.dp2px(LauncherApp.getContext(), 36);
        startOffsets[3][1] = iconSize2;
        startOffsets[4][0] = DensityUtils.dp2px(LauncherApp.getContext(), 32);
        startOffsets[4][1] = 0;
        startOffsets[5][0] = DensityUtils.dp2px(LauncherApp.getContext(), 16);
        startOffsets[5][1] = iconSize1;
    }

    /* -1 表示视图的宽（高），-2 表示其一半 */
    private final static int[][] endOffsets = new int[iconKinds.length][2];

    static {
        // 2 * -1 evaluates to -2, the half-size marker, so icon 0 starts from the view's center
        // point. No entry in this array uses -1.
        endOffsets[0][0] = 2 * -1;
        endOffsets[0][1] = 2 * -1;
        endOffsets[1][0] = DensityUtils.dp2px(LauncherApp.getContext(), 48);
        endOffsets[1][1] = DensityUtils.dp2px(LauncherApp.getContext(), 28);
        endOffsets[2][0] = 2 * -1;
        endOffsets[2][1] = DensityUtils.dp2px(LauncherApp.getContext(), 16);
        endOffsets[3][0] = DensityUtils.dp2px(LauncherApp.getContext(), 64);
        endOffsets[3][1] = 0;
        endOffsets[4][0] = 2 * -1;
        endOffsets[4][1] = 2 * -1;
        endOffsets[5][0] = 2 * -1;
        endOffsets[5][1] = 2 * -1;
    }

    /**
     * The measured size is captured once, at the first global layout. Every position set in
     * setupCenterItem, createItems, resolveX and resolveY derives from it, so a later size change
     * does not move the items.
     */
    private int viewWidth;
    private int viewHeight;
    private CellLayoutInfo centerItem;
    /**
     * CellLayoutInfo fields are reused as follows: span and gap hold the resolved rest x and y,
     * iconWidth and iconHeight hold the current draw x and y, cellSize holds the icon size, and a
     * nonzero padding hides the item in drawItems.
     */
    private List<CellLayoutInfo> items;
    /**
     * The animator is created only by setupAnimator after layout and is cleared by release, so
     * null means the view is either not laid out yet or already released.
     */
    private ValueAnimator animator;

    public BatteryOptimizationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutListener();
    }

    private void initLayoutListener() {
        // Building is deferred to a layout listener because the measured size is not known in the
        // constructor.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so items and the animator are built only
                // once; without this, a later layout pass would replace them, possibly while a run
                // is in progress.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
                createItems();
                setupAnimator();
                // invalidate draws the initial state, in which the center and every icon have
                // alpha 0, so nothing is visible until startAnimation is called.
                invalidate();
            }
        });
    }

    /* 创建图片元素 */
    private void createItems() {
        setupCenterItem();
        items = new ArrayList<>();
        for (int i = 0; i < iconKinds.length; i++) {
            CellLayoutInfo cellInfo = createItem(i);
            // A null from createItem is skipped, which leaves items shorter than the static
            // arrays.
            if (cellInfo == null) {
                continue;
            }
            items.add(cellInfo);
        }
    }

    /* 创建中心图形 */
    private void setupCenterItem() {
        Context context = getContext();
        centerItem = new CellLayoutInfo();
        // The center drawable starts fully transparent. updateCenterAlpha fades it in over the
        // first half of the animation.
        // The code named it by an appcompat style id, which is no drawable here: a plain green
        // battery-shaped rectangle stands in.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF43A047);
        drawable.setSize(120, 200);
        drawable.setAlpha(0);
        centerItem.setWidth(drawable.getIntrinsicWidth());
        centerItem.setHeight(drawable.getIntrinsicHeight());
        // Bounds start at 0,0 because drawCenter translates the canvas to iconWidth and iconHeight
        // before drawing.
        drawable.setBounds(0, 0, centerItem.getWidth(), centerItem.getHeight());
        centerItem.setIcon(drawable);
        //中心图形的位置
        int iconWidth = (viewWidth - centerItem.getWidth()) / 2 + DensityUtils.dp2px(context, 8);
        int iconHeight = (viewHeight - centerItem.getHeight()) / 2;
        centerItem.setIconWidth(iconWidth);
        centerItem.setIconHeight(iconHeight);
    }

    /**
     * Builds icon index as a semi-transparent white icon of iconSizes[index] pixels, hidden with
     * alpha 0, with its resolved rest position stored in span and gap. Returns null when the
     * drawable helper returns null.
     */
    private CellLayoutInfo createItem(int index) {
        if (iconSizes.length < index) {
            return null;
        }
        CellLayoutInfo cellInfo = new CellLayoutInfo();
        int size = iconSizes[index];
        // Indexes past the end of iconKinds or rotations fall back to type_default and 0 degrees.
        int kind = iconKinds.length > index ? iconKinds[index] : type_default;
        Drawable drawable;
        if (kind == type_drawable) {
            int rotation =
                    rotations.length > index ? rotations[index] : 0;
            drawable = BoosterUtils.createRotatedIcon(0x80ffffff, size, size, rotation);
        } else {
            drawable = BoosterUtils.createIcon(0x80ffffff, size, size);
        }
        if (drawable == null) {
            return null;
        }
        // mutate keeps this alpha change on this drawable rather than on state shared with other
        // drawables. Alpha 0 keeps the icon invisible until updateItems raises it.
        drawable.mutate().setAlpha(0);
        cellInfo.setIcon(drawable);
        // Even indexes sit at the offset from the left and odd ones are mirrored from the right
        // edge; y depends on the row, index / 2.
        int x = resolveX(startOffsets[index][0], size, index % 2 == 0);
        int y = resolveY(startOffsets[index][1], index);
        cellInfo.setSpan(x);
        cellInfo.setGap(y);
        cellInfo.setCellSize(size);
        return cellInfo;
    }

    /* 设置动画效果 */
    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        // A null interpolator gives ValueAnimator linear timing, so getAnimatedFraction grows
        // evenly over the 1200 ms.
        animator.setInterpolator(null);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                /* 动画结束，取消动画效果，把图片显示 */
                if (items != null) {
                    for (CellLayoutInfo cellLayoutInfo : items) {
                        cellLayoutInfo.setIconWidth(cellLayoutInfo.getSpan());
                        cellLayoutInfo.setIconHeight(cellLayoutInfo.getGap());
                        cellLayoutInfo.setPadding(0);
                        cellLayoutInfo.getIcon().setAlpha(255);
                    }
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same fraction drives both the center and the icons in each frame, and then a
                // redraw is requested.
                float progress = animation.getAnimatedFraction();
                updateCenterAlpha(progress);
                updateItems(progress);
                invalidate();
            }
        });
    }

    /* 修改图标透明度和位置 */
    private void updateItems(float progress) {
        if (items == null) {
            return;
        }
        // i indexes both the items list and the static arrays. Position interpolates between the
        // resolved end offset at factor 0 and the rest position span/gap at factor 1.
        for (int i = 0; i < items.size(); i++) {
            CellLayoutInfo cellInfo = items.get(i);
            // Icons at indexes beyond alphaRanges or endOffsets are shown at once at rest with
            // full alpha.
            if (alphaRanges.length <= i || endOffsets.length <= i) {
                cellInfo.setPadding(0);
                cellInfo.getIcon().setAlpha(255);
                cellInfo.setIconWidth(cellInfo.getSpan());
                cellInfo.setIconHeight(cellInfo.getGap());
                continue;
            }
            float factor = EaseMath.linearProgress(alphaRanges[i][0], alphaRanges[i][1], progress);
            // An icon with a positive scale factor overshoots. factor is multiplied by 1 + scale,
            // and once it reaches 1 + scale a second window pulls it back, because (1 - v) * scale
            // + 1 equals 1 + scale at v = 0 and 1 at v = 1. For icon 1, with scale 0.5, the icon
            // travels half its path again past rest before it settles.
            if (scaleFactors.length > i && scaleFactors[i] > 0) {
                factor = factor * (1 + scaleFactors[i]);
                if (factor >= 1 + scaleFactors[i]) {
                    float v = EaseMath.linearProgress(alphaRanges[i][1] + 0.05f, alphaRanges[i][1] + 0.1f, progress);
                    factor = (1 - v) * scaleFactors[i] + 1;
                }
            }
            int finalX = resolveX(endOffsets[i][0], cellInfo.getCellSize(), i % 2 == 0);
            int finalY = resolveY(endOffsets[i][1], i);
            // Math.min caps alpha at 255 because factor can exceed 1 during overshoot; at factor
            // 1.5 the raw value would be 382.
            cellInfo.getIcon().setAlpha((int) Math.min(255, factor * 255));
            // Example: span 100, finalX 300 and factor 0.25 give x = (100 - 300) * 0.25 + 300 =
            // 250.
            cellInfo.setIconWidth((int) ((cellInfo.getSpan() - finalX) * factor + finalX));
            cellInfo.setIconHeight((int) ((cellInfo.getGap() - finalY) * factor + finalY));
        }
    }

    /* 修改中心图标透明度 */
    private void updateCenterAlpha(float progress) {
        float alphaProgress = EaseMath.linearProgress(0, 0.5f, progress);
        // The center drawable is mutated before setting alpha, as the icons are.
        centerItem.getIcon().mutate().setAlpha((int) (alphaProgress * 255));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions are forced to EXACTLY, using the parent's size clamped to 180 dp wide
        // and 100 dp tall, and the spec mode is ignored. Where 180 dp is 540 px, a parent offering
        // 500 px gives 500 and one offering 800 px gives 540.
        int size = Math.min(DensityUtils.dp2px(getContext(), 180), width);
        int sizeHeight = Math.min(DensityUtils.dp2px(getContext(), 100), height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center is drawn first, so the icons paint over it.
        drawCenter(canvas);
        drawItems(canvas);
    }

    /* 画中间图标 */
    private void drawCenter(Canvas canvas) {
        if (centerItem == null) {
            return;
        }
        // save and restore keep each translation from carrying over to the next drawing.
        canvas.save();
        canvas.translate(centerItem.getIconWidth(), centerItem.getIconHeight());
        centerItem.getIcon().draw(canvas);
        canvas.restore();
    }

    /** 画子图标 */
    private void drawItems(Canvas canvas) {
        if (items == null || items.size() < 1) {
            return;
        }
        for (CellLayoutInfo cellInfo : items) {
            // An item with nonzero padding is skipped; updateItems and onAnimationEnd set padding
            // to 0.
            if (cellInfo.getPadding() != 0) {
                continue;
            }
            canvas.save();
            canvas.translate(cellInfo.getIconWidth(), cellInfo.getIconHeight());
            cellInfo.getIcon().draw(canvas);
            canvas.restore();
        }
    }

    /* 设置图片的初始位置和最终位置 */
    private int resolveX(int value, int iconSize, boolean direction) {
        // -1 maps to the full width and -2 to half of it. Other values are offsets from the left
        // when direction is true, or are mirrored so the icon's right edge sits value pixels from
        // the right. Example: width 540, value 120, size 30 and direction false give 540 - 120 -
        // 30 = 390.
        if (value == -1) {
            return viewWidth;
        }
        if (value == -2) {
            return viewWidth / 2;
        }
        return direction ? value : viewWidth - value - iconSize;
    }

    /* 设置图片的初始位置和最终位置 */
    private int resolveY(int value, int index) {
        // The markers work as in resolveX. Other values get a row offset of viewHeight / 3 times
        // index / 2, with integer division in both. Example: height 300, index 5 and value 24 give
        // 24 + 100 * 2 = 224.
        if (value == -1) {
            return viewHeight;
        }
        if (value == -2) {
            return viewHeight / 2;
        }
        return value + (viewHeight / 3 * (index / 2));
    }

    /* 取消动画效果 */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Canceling here stops frame callbacks once the view leaves the window.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    /* 开始播放动画 */
    public void startAnimation() {
        // This does nothing before the first layout, when the animator is still null, after
        // release, or while a run is in progress. Once a run ends, the animation can be started
        // again and replays from the beginning.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    /* 释放资源 */
    public void release() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        // animator is cleared whether or not it was running. Once recycled, the bitmaps must not be
        // drawn again.
        animator = null;
        if (items != null) {
            for (CellLayoutInfo cellLayoutInfo : items) {
                Drawable drawable = cellLayoutInfo.getIcon();
                // Only BitmapDrawable icons are recycled; other drawable types and the center
                // shape are left as they are.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    BitmapUtils.recycle(bitmap);
                }
            }
            // Clearing items makes drawItems and updateItems return early.
            items = null;
        }
    }
}
