/*
 * Draws a scan animation in which up to six app icons slide in from the right to fixed slots while
 * a battery shape sweeps left to right across the view. Sizes come from onMeasure and from dp
 * values loaded at construction. The items and the animator are built on the first global layout,
 * so the icon list must be set before then, and startScan does nothing earlier. On every frame,
 * one ValueAnimator repositions and fades each item and redraws. On repeat, the next icons in the
 * list replace the shown ones; on end, the icons are hidden at their slots and the battery sits
 * past the right edge.
 */
package com.dalrolin.project_xal.launcher.performance.battery;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import app.launcher.CellLayoutInfo;
import app.launcher.DensityUtils;
import app.launcher.EaseMath;

public class BatteryOptimizationScanView extends View {
    /**
     * For each CellLayoutInfo, iconWidth and iconHeight serve as the x and y draw offsets, span is
     * the item's resting x and gap its resting y.
     */
    private CellLayoutInfo centerIcon;
    private List<CellLayoutInfo> iconItems;
    private List<Drawable> appIcons;
    private ValueAnimator animator;
    private int width;
    private int height;
    private int padding;
    private int spacing;
    private int margin;
    private int iconSize;
    /**
     * Distance the battery travels: view width plus battery width, so it can move from fully off
     * the left edge to fully off the right.
     */
    private int endOffset;

    public BatteryOptimizationScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        loadDimens();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the items and animator are built only on the first layout,
                // after onMeasure has set width, height and iconSize.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                createItems();
                setupAnimator();
            }
        });
    }

    private void setupAnimator() {
        if (centerIcon != null) {
            endOffset = width + centerIcon.getWidth();
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(2000);
        // A null interpolator makes the fraction advance linearly over the 2000 ms; each item's
        // easing comes from EaseMath.
        animator.setInterpolator(null);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Context context = getContext();
                // Frames after the hosting activity finishes are skipped, so no state changes or
                // redraws happen on a dying screen.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                float value = animation.getAnimatedFraction();
                updateCenter(value, endOffset);
                updateItems(value);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                // On end, which also follows a cancel, the battery is parked at x equal to the
                // view width, just past the right edge, and each icon returns to its slot fully
                // transparent.
                centerIcon.setIconWidth(endOffset - centerIcon.getWidth());
                centerIcon.getIcon().setAlpha(255);
                for (CellLayoutInfo item : iconItems) {
                    item.setIconWidth(item.getSpan());
                    item.getIcon().setAlpha(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                // Loads icons 6, 7 and so on into the existing items in order, stopping at the
                // first missing or null icon, so later passes show new apps. Items that are not
                // reached keep their old icons. The new drawables get their bounds in drawItems.
                int i = 6;
                for (CellLayoutInfo item : iconItems) {
                    if (appIcons.size() > i) {
                        Drawable drawable = appIcons.get(i);
                        if (drawable != null) {
                            item.setIcon(drawable);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                    i++;
                }
            }
        });
    }

    private void updateCenter(float value, int endX) {
        if (centerIcon == null) {
            return;
        }
        // Maps fraction 0.4–0.85 onto the sweep with x = progress * (width + batteryWidth) -
        // batteryWidth, so progress 0 puts the battery at -batteryWidth and progress 1 at the view
        // width. With a 400 px view and a 48 px battery, progress 0.5 gives x = 176.
        float lerpStart = 0.4f;
        float lerpEnd = 0.85f;
        float lerpProgress = EaseMath.linearProgress(lerpStart, lerpEnd, value);
        float alphaMax = 1.0f;
        int alpha = (int) (EaseMath.triangleValue(2000.0f, lerpProgress, alphaMax) * 255);
        centerIcon.getIcon().setAlpha(alpha);
        centerIcon.setIconWidth((int) (lerpProgress * endX) - centerIcon.getWidth());
    }

    /**
     * Start and end fractions for each item, staggered so each of the six icons begins and settles
     * a little after the one before it.
     */
    private final static float[][] arcRanges = new float[6][2];

    static {
        arcRanges[0][0] = 0.25f;
        arcRanges[0][1] = 0.45f;

        arcRanges[1][0] = 0.35f;
        arcRanges[1][1] = 0.55f;

        arcRanges[2][0] = 0.45f;
        arcRanges[2][1] = 0.6f;

        arcRanges[3][0] = 0.55f;
        arcRanges[3][1] = 0.7f;

        arcRanges[4][0] = 0.6f;
        arcRanges[4][1] = 0.8f;

        arcRanges[5][0] = 0.75f;
        arcRanges[5][1] = 0.85f;
    }

    private void updateItems(float value) {
        if (iconItems == null || iconItems.size() < 1) {
            return;
        }
        int index = 0;
        for (CellLayoutInfo item : iconItems) {
            if (arcRanges.length <= index) {
                item.setIconWidth(item.getSpan());
                item.setIconHeight(item.getGap());
                item.setPadding(0);
                item.getIcon().setAlpha(255);
                index++;
            } else {
                float startValue = arcRanges[index][0];
                float endValue = arcRanges[index][1];
                float lerpProgress = EaseMath.linearProgress(startValue, endValue, value);
                float lerpProgressMax = 2000.0f;
                int innerStart = 1;
                // x = (1 - eased) * (width + iconSize - span) + span, so an eased value of 0 puts
                // the icon just off the right edge and a value of 1 puts it at span. With width
                // 432, iconSize 50 and span 98, an eased value of 0.5 gives x = 192 + 98 = 290.
                int endX = width + item.getCellSize() - item.getSpan();
                int x = (int) ((1 - EaseMath.areaUnderCurve(lerpProgressMax, lerpProgress, innerStart)) * endX) +
                        item.getSpan();
                item.setIconWidth(x);
                index++;
                // Alpha is (1 - progress) * 255 over fraction 0.9–1.0, so progress 0 gives 255 and
                // progress 1 gives 0.
                float alphaStart = 0.9f;
                float alphaEnd = 1.0f;
                float alphaProgress = EaseMath.linearProgress(alphaStart, alphaEnd, value);
                item.getIcon().setAlpha((int) ((1 - alphaProgress) * 255));
            }
        }
    }

    private void loadDimens() {
        Context context = getContext();
        // Fixed gaps in pixels: padding is each icon's top offset, spacing is the gap between
        // icons and margin is the left inset of the first slot.
        padding = DensityUtils.dpToPx(context, 8.0f);
        spacing = DensityUtils.dpToPx(context, 12.0f);
        margin = DensityUtils.dpToPx(context, 36.0f);
    }

    private void createItems() {
        createCenterItem();
        iconItems = new ArrayList<>();
        CellLayoutInfo item;
        for (int i = 0; i < 6; i++) {
            item = createItem(i);
            if (item != null) {
                iconItems.add(item);
            } else {
                break;
            }
        }
    }

    private void createCenterItem() {
        centerIcon = new CellLayoutInfo();
        Resources res = getResources();
        // The code named it by an appcompat style id, which is no drawable here: a plain green
        // battery-shaped rectangle stands in.
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(0xFF43A047);
        icon.setSize(120, 200);
        icon.setAlpha(0);
        int originalWidth = icon.getIntrinsicWidth();
        int originalHeight = icon.getIntrinsicHeight();
        // Scales the shape to the view height while keeping its 120:200 ratio; a height of 80 px
        // gives a width of 48 px.
        centerIcon.setWidth(height * originalWidth / originalHeight);
        centerIcon.setHeight(height);
        icon.setBounds(0, 0, centerIcon.getWidth(), centerIcon.getHeight());
        centerIcon.setIcon(icon);
        centerIcon.setIconWidth(0);
        centerIcon.setIconHeight((height - iconSize) / 2);
    }

    /**
     * Returns null when the list has no icon at this index, which ends the loop in createItems
     * early, so fewer than six icons give fewer items. The slot x for index i is margin + i *
     * (iconSize + spacing); with margin 36, iconSize 50 and spacing 12, index 1 rests at 98.
     */
    private CellLayoutInfo createItem(int index) {
        if (appIcons.size() <= index) {
            return null;
        }
        CellLayoutInfo item = new CellLayoutInfo();
        Drawable icon = appIcons.get(index);
        // Starts invisible at x 0 until the first frame positions it; the alpha of the shared
        // drawable is changed in place.
        icon.setAlpha(0);
        icon.setBounds(0, 0, iconSize, iconSize);
        item.setIcon(icon);
        item.setCellSize(iconSize);
        item.setIconWidth(0);
        item.setIconHeight(padding);
        item.setSpan(margin + index * (iconSize + spacing));
        item.setGap(padding);
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Six icons need five gaps and two margins; the remaining width is split six ways and
        // capped by the height minus top and bottom padding. Width 432 with spacing 12 and margin
        // 36 gives (432 - 132) / 6 = 50; a height of 80 caps at 64, so iconSize is 50.
        int totalSpaceNeeded = spacing * 5 + margin * 2;
        int adjustedWidth = width - totalSpaceNeeded;
        iconSize = Math.min(adjustedWidth / 6, height - padding * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Items are drawn first so the battery sweep appears over the icons.
        drawItems(canvas);
        drawCenter(canvas);
    }

    private void drawItems(Canvas canvas) {
        if (iconItems == null || iconItems.size() < 1) {
            return;
        }
        for (CellLayoutInfo item : iconItems) {
            canvas.save();
            int dx = item.getIconWidth();
            int dy = item.getIconHeight();
            canvas.translate(dx, dy);
            Drawable icon = item.getIcon();
            // Icons swapped in on repeat arrive without bounds; they get the current iconSize here
            // before drawing.
            if (icon.getBounds().width() == 0) {
                icon.setBounds(0, 0, iconSize, iconSize);
            }
            item.getIcon().draw(canvas);
            canvas.restore();
        }
    }

    private void drawCenter(Canvas canvas) {
        if (centerIcon == null) {
            return;
        }
        canvas.save();
        // Only x moves; the battery is drawn from the top of the view within its full-height
        // bounds.
        canvas.translate(centerIcon.getIconWidth(), 0);
        centerIcon.getIcon().draw(canvas);
        canvas.restore();
    }

    /**
     * repeatCount sets the extra passes after the first. A second call while the animator runs is
     * ignored, and a call before the first layout has no animator to start.
     */
    public void startScan(int repeatCount) {
        if (animator != null) {
            if (!animator.isStarted()) {
                animator.setRepeatCount(repeatCount);
                animator.start();
            }
        }
    }

    public void setBatteryOptimizationApp(List<Drawable> icons) {
        appIcons = icons;
    }

    /**
     * cancel also triggers onAnimationEnd, which parks the battery and hides the icons.
     */
    public void stopScan() {
        if (animator != null) {
            if (animator.isStarted()) {
                animator.cancel();
            }
        }
    }
}
