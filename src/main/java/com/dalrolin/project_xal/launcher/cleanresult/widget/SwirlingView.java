/*
 * Builds a two-layer rotating image: a container holds a horizontally flipped copy of the image
 * and a smaller upright copy, and ObjectAnimators spin them. The size is learned lazily. The first
 * dispatchDraw that sees a non-zero container size stores it in static fields that every instance
 * shares, caps the width at 60% of the screen, resizes the inner image to 88% of that width and
 * reports the size once through SizeCallback. Later instances read the static size in setupViews,
 * so they are built at the final size, and setCallback reports at once if a size is already known.
 * startAnimation and stopAnimation switch the rotation on and off.
 */
package com.dalrolin.project_xal.launcher.cleanresult.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.launcher.AttrIds;

public class SwirlingView extends FrameLayout {
    private final Interpolator interpolator;
    private boolean animationStarted;
    private int imageResId;
    private ImageView swirlImage;
    private ImageView mirroredImage;
    private boolean repeatAnim;
    private FrameLayout swirlContainer;
    private ObjectAnimator swirlAnimator;
    private ObjectAnimator mirroredAnimator;
    /**
     * Shared by all instances and never reset; 0 means not measured yet, which dispatchDraw uses
     * as its trigger to measure.
     */
    private static int sDisplayWidth, sDisplayHeight;
    /**
     * Each path that reports checks this flag first and sets it before calling, so an instance
     * reports its size at most once across setupViews, setCallback and dispatchDraw.
     */
    private boolean sizeReported;
    private SizeCallback callback;

    public SwirlingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwirlingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.interpolator = new LinearInterpolator();
        this.repeatAnim = true;
        if (attrs != null) {
            // Index 0 of the styleable array is read as the image resource; imageResId stays 0
            // when the attribute is absent or attrs is null.
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.SwirlingView, defStyleAttr, 0);
            this.imageResId = a.getResourceId(0, 0);
            a.recycle();
        }
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.swirlContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Once an earlier instance has measured, the container takes that capped width right away;
        // otherwise it fills the parent until dispatchDraw measures it.
        if (sDisplayWidth != 0) {
            containerParams.width = sDisplayWidth;
        }
        containerParams.gravity = Gravity.CENTER;
        this.swirlContainer.setLayoutParams(containerParams);
        this.mirroredImage = new ImageView(context);
        FrameLayout.LayoutParams mirroredParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mirroredParams.gravity = Gravity.CENTER;
        this.mirroredImage.setLayoutParams(mirroredParams);
        this.mirroredImage.setImageResource(this.imageResId);
        // The flip plus a -180 rotation turns this copy into a mirror of the inner image, and -180
        // equals the first keyframe of its animator, so starting the animation does not jump.
        this.mirroredImage.setScaleX(-1.0F);
        this.mirroredImage.setRotation(-180.0F);
        this.swirlContainer.addView(this.mirroredImage);
        this.swirlImage = new ImageView(context);
        FrameLayout.LayoutParams swirlParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (sDisplayWidth != 0) {
            // The inner image is a square at 88% of the container width, e.g. a stored width of
            // 500 gives 440 x 440.
            swirlParams.width = (int) (0.88F * sDisplayWidth);
            swirlParams.height = (int) (0.88F * sDisplayWidth);
        }
        swirlParams.gravity = Gravity.CENTER;
        this.swirlImage.setLayoutParams(swirlParams);
        this.swirlImage.setImageResource(this.imageResId);
        // -40 matches the first keyframe of the swirl animator.
        this.swirlImage.setRotation(-40.0F);
        this.swirlContainer.addView(this.swirlImage);
        addView(this.swirlContainer);
        // 根据已确定的宽和高回调设置值
        if (sDisplayWidth != 0) {
            if (!sizeReported) {
                if (callback != null) {
                    sizeReported = true;
                    callback.onSizeChanged(sDisplayWidth, sDisplayHeight);
                }
            }
        }
    }

    public void setCallback(SizeCallback callback) {
        this.callback = callback;
        // Unlike setupViews, this path requires both dimensions to be known before reporting.
        if (sDisplayWidth != 0 && sDisplayHeight != 0 && !sizeReported && callback != null) {
            sizeReported = true;
            callback.onSizeChanged(sDisplayWidth, sDisplayHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Measurement runs only while either static dimension is 0; once both are set, no instance
        // measures again.
        if (sDisplayWidth == 0 || sDisplayHeight == 0) {
            if (swirlContainer != null) {
                sDisplayWidth = swirlContainer.getWidth();
                sDisplayHeight = swirlContainer.getHeight();
            }
            if (sDisplayWidth != 0 && sDisplayHeight != 0) {
                // 如果 sDisplayWidth 超出屏幕宽度长度的百分之六十
                final int screenWidth = getResources().getDisplayMetrics().widthPixels;
                final float scale = 0.60F;
                int maxWidth = (int) (screenWidth * scale);
                if (sDisplayWidth > maxWidth) {
                    sDisplayWidth = maxWidth;
                    ViewGroup.LayoutParams params = swirlContainer.getLayoutParams();
                    params.width = maxWidth;
                    swirlContainer.setLayoutParams(params);
                }

                // 重新设置旋转图标的宽和高
                if (swirlImage != null) {
                    // Uses the possibly capped width, so a width of 648 makes the inner image 570
                    // x 570.
                    int swirlWidth = (int) (sDisplayWidth * 0.88F);
                    ViewGroup.LayoutParams params = swirlImage.getLayoutParams();
                    params.width = swirlWidth;
                    params.height = swirlWidth;
                    swirlImage.setLayoutParams(params);
                }
                // The flag is set even when no callback is attached, so a callback attached later
                // through setCallback is not told about this size.
                if (!sizeReported) {
                    sizeReported = true;
                    if (callback != null) {
                        callback.onSizeChanged(sDisplayWidth, sDisplayHeight);
                    }
                }
            }
        }
        // Until both dimensions are known, another draw is requested so the measurement is retried
        // on the next frame.
        if (sDisplayWidth == 0 || sDisplayHeight == 0) {
            invalidate();
        }
    }

    /**
     * Updates both copies at once; the stored imageResId is left unchanged.
     */
    public void setImageResource(int resId) {
        if (this.mirroredImage != null) {
            this.mirroredImage.setImageResource(resId);
        }
        if (this.swirlImage != null) {
            this.swirlImage.setImageResource(resId);
        }
    }

    public FrameLayout getSwirlLayout() {
        return this.swirlContainer;
    }

    /**
     * Only affects animators not yet built: startAnimation creates them once and reuses them, so
     * changing this after the first start has no effect.
     */
    public void setIsRepeatAnim(boolean repeatAnim) {
        this.repeatAnim = repeatAnim;
    }

    public void startAnimation() {
        // Repeated calls while running are ignored; stopAnimation clears this flag.
        if (this.animationStarted) {
            return;
        }
        if ((this.mirroredImage == null) || (this.swirlImage == null)) {
            return;
        }
        this.animationStarted = true;
        if (this.mirroredAnimator == null) {
            if (this.repeatAnim) {
                // Repeating mode turns the mirrored copy one full turn (-180 to -540) every 10 s,
                // and one-shot mode a half turn over 5 s. The swirl animator uses increasing
                // angles, so the two layers turn in opposite directions.
                this.mirroredAnimator = ObjectAnimator.ofFloat(this.mirroredImage, View.ROTATION, new float[]{-180.0F, -540.0F});
                this.mirroredAnimator.setDuration(10000L);
                // A near-maximal repeat count keeps the rotation running for any practical session
                // length.
                this.mirroredAnimator.setRepeatCount(2147483646);
            } else {
                this.mirroredAnimator = ObjectAnimator.ofFloat(this.mirroredImage, View.ROTATION, new float[]{-180.0F, -360.0F});
                this.mirroredAnimator.setDuration(5000L);
            }
            this.mirroredAnimator.setInterpolator(this.interpolator);
        }
        this.mirroredAnimator.start();
        if (this.swirlAnimator == null) {
            if (this.repeatAnim) {
                this.swirlAnimator = ObjectAnimator.ofFloat(this.swirlImage, View.ROTATION, new float[]{-40.0F, 320.0F});
                this.swirlAnimator.setDuration(10000L);
                this.swirlAnimator.setRepeatCount(2147483646);
            } else {
                this.swirlAnimator = ObjectAnimator.ofFloat(this.swirlImage, View.ROTATION, new float[]{-40.0F, 140.0F});
                this.swirlAnimator.setDuration(5000L);
            }
            this.swirlAnimator.setInterpolator(this.interpolator);
        }
        this.swirlAnimator.start();
    }

    public void stopAnimation() {
        // cancel leaves each image at its current angle; the next startAnimation restarts the
        // reused animators from their first keyframe.
        this.animationStarted = false;
        if (this.mirroredAnimator != null) {
            this.mirroredAnimator.cancel();
        }
        if (this.swirlAnimator != null) {
            this.swirlAnimator.cancel();
        }
    }

    /**
     * Receives the container width, capped as above, and the measured height.
     */
    public interface SizeCallback {
        void onSizeChanged(int w, int h);
    }
}
