/*
 * Hosts one AnimDownloadProgressButton that fills the layout and passes state, text and progress
 * calls straight to it, while the layout itself adds a press effect. Touch events drive a
 * ValueAnimator that writes the shared scale field, and dispatchDraw scales the whole canvas by
 * that value around the center set in onSizeChanged. As a result the child is drawn shrunk while
 * its layout stays the same.
 */
package com.telderix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class AnimButtonLayout extends LinearLayout {
    private AnimDownloadProgressButton button;
    private ValueAnimator scaleAnimator;
    private float scale = 1.0f;
    private float pivotX;
    private float pivotY;

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child receives the same XML attributes as this layout.
        button = new AnimDownloadProgressButton(context, attrs);
        button.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(button);
        setupAnimator();
    }

    private void setupAnimator() {
        scaleAnimator = ValueAnimator.ofFloat(1f, .95f);
        // Each frame stores the animated value and redraws, and dispatchDraw then reads that
        // value.
        scaleAnimator.addUpdateListener(this::onAnimatorUpdate);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void onAnimatorUpdate(ValueAnimator animator) {
        scale = (Float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        float tempScale = scale;
        // Scaling happens around the center, so a 200x100 layout at 0.95 shrinks toward the point
        // (100, 50).
        canvas.scale(tempScale, tempScale, pivotX, pivotY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A disabled or non-clickable layout consumes nothing and passes nothing on to the child
        // button.
        if (!isEnabled()) {
            return false;
        }
        if (!isClickable()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                animatePress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateRelease();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pivotX = w * 0.5f;
        pivotY = h * 0.5f;
    }

    private void animatePress() {
        // The effect runs only when the child has press enabled; a running release is cancelled so
        // the press starts again from 1.
        if (button.getEnablePress() && scaleAnimator != null) {
            if (scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
            }
            // A press shrinks the drawing from 1 to 0.95 in 128 ms.
            scaleAnimator.setDuration(128);
            scaleAnimator.setFloatValues(1f, .95f);
            scaleAnimator.start();
        }
    }

    private void animateRelease() {
        if (button.getEnablePress() && scaleAnimator != null) {
            if (scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
            }
            scaleAnimator.setDuration(352);
            // Release reverses a 1-to-current-scale animation over 352 ms, so it grows from where
            // the press stopped; a release at 0.97 goes from 0.97 to 1 without jumping.
            scaleAnimator.setFloatValues(1f, scale);
            scaleAnimator.reverse();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The child is redrawn as well, so each frame of the scale animation refreshes it.
        button.invalidate();
    }

    public int getState() {
        return button.getState();
    }

    public void setState(int state) {
        button.setState(state);
    }

    public void setEnablePress(boolean enablePress) {
        button.setEnablePress(enablePress);
    }

    public void setCurrentText(CharSequence currentText) {
        button.setCurrentText(currentText);
    }

    public void setTextAndProgress(String currentText, float progress) {
        button.updateProgress(currentText, progress);
    }

    public float getProgress() {
        return button.getProgress();
    }

    public void setProgress(float progress) {
        button.setProgress(progress);
    }

    /**
     * Releases the child and stops the animator, then restores unscaled drawing.
     */
    public void reset() {
        button.release();
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator.removeAllUpdateListeners();
        }
        scale = 1.0f;
        invalidate();
    }
}
