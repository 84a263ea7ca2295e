/*
 * Layout that wraps one AnimDownloadProgressButton filling its whole area and gives it a press
 * effect by scaling everything it draws about its center. Touch events drive a single
 * ValueAnimator: a down shrinks toward 95%, an up or cancel returns to 100%, and each frame stores
 * scale and redraws. The other public methods forward to the inner button, whose press flag also
 * gates this scaling.
 */
package com.elbelix.customize.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class AnimButtonLayout extends LinearLayout {
    private ValueAnimator animator;
    private float scale = 1f;
    private float pivotX, pivotY;
    private AnimDownloadProgressButton progressButton;

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child gets the same attribute set, so XML attributes on this layout configure the
        // button's colors, text and press flag.
        progressButton = new AnimDownloadProgressButton(context, attrs);
        progressButton.setLayoutParams(new LayoutParams(-1, -1));
        addView(progressButton);
        initAnimator();
    }

    private void initAnimator() {
        // Press runs 100% to 95%; release plays the same animator backwards, from the current scale
        // to 100%.
        animator = ValueAnimator.ofFloat(1.0f, 0.95f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scaling the canvas before children draw shrinks the whole button about the pivot; save
        // and restore keep the transform from leaking past this draw.
        canvas.scale(scale, scale, pivotX, pivotY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A disabled or non-clickable layout returns false without dispatching, so the inner
        // button receives no touches either.
        if (!this.isEnabled()) {
            return false;
        } else if (!this.isClickable()) {
            return false;
        }
         else {
             switch (action) {
                 case MotionEvent.ACTION_UP:
                 case MotionEvent.ACTION_CANCEL:
                     startReleaseAnimation();
                     break;
                 case MotionEvent.ACTION_DOWN:
                     startPressAnimation();
                     break;
             }
            return super.dispatchTouchEvent(ev);
        }
    }

        @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pivot at the center, so the 95% press shrinks evenly on all sides.
        pivotX = w * 0.5f;
        pivotY = h * 0.5f;
    }

    private void startPressAnimation() {
        if (progressButton.getEnablePress() && animator != null) {
            if (animator.isRunning()) {
                // Cancelling first stops the running animation where it is, leaving scale at its
                // current value for the release to start from.
                animator.cancel();
            }
            animator.setDuration(128);
            animator.setFloatValues(1.0f, 0.95f);
            animator.start();
        }
    }

    private void startReleaseAnimation() {
        if (progressButton.getEnablePress() && animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.setDuration(352);
            // Reversing over (1.0, scale) runs from the current scale back to 1.0; released at
            // 0.97 after a quick tap, it grows from 0.97 to 1.0 instead of jumping to 0.95 first.
            animator.setFloatValues(1.0f, scale);
            animator.reverse();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The child is invalidated too, so its own drawing refreshes with each scale step.
        progressButton.invalidate();
    }

    public int getState() {
        return progressButton.getState();
    }

    public void setState(int state) {
        progressButton.setState(state);
    }

    public void setEnablePress(boolean enablePress) {
        progressButton.setEnablePress(enablePress);
    }

    public void setCurrentText(CharSequence currentText) {
        progressButton.setCurrentText(currentText);
    }

    public void setProgressWithText(String currentText, float progress) {
        progressButton.setProgressWithText(currentText, progress);
    }

    public float getProgress() {
        return progressButton.getProgress();
    }

    public void setProgress(float progress) {
        progressButton.setProgress(progress);
    }

    public void release() {
        // Stops the inner dot animations and this animator and drops its update listener; after
        // this, presses no longer change scale.
        progressButton.cancelAnimations();
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }
}
