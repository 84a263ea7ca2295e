/*
 * startRainbow needs a laid-out width. It lays a horizontal gradient of that width over the text
 * paint and animates the gradient's local matrix so the colours slide across.
 * setRainbowEnabled(false) stops this and restores plain text; detaching only stops the animator.
 */
package com.zalrelin.guide.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text can run a band of rainbow colours across it.
 */
public class RainbowTextView extends TextView {
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Matrix matrix = new Matrix();
    private boolean rainbowEnabled = true;
    private LinearGradient gradient;
    private ValueAnimator animator;

    public RainbowTextView(Context context) {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRainbowEnabled(boolean enabled) {
        rainbowEnabled = enabled;
        // Re-enabling does not restart anything; startRainbow has to be called again.
        if (!enabled && animator != null) {
            animator.cancel();
            animator = null;
            getPaint().setShader(null);
            invalidate();
        }
    }

    /** Sweeps the colours across the text, repeating, while rainbow is enabled. */
    public void startRainbow() {
        // Does nothing before layout (width 0) or while an animation already runs, so repeated
        // calls never stack animators.
        if (!rainbowEnabled || getWidth() == 0 || animator != null) {
            return;
        }
        final int width = getWidth();
        // MIRROR tiling repeats the colours, reflected, past the view's width, so the shifted
        // gradient still covers the text.
        gradient = new LinearGradient(0, 0, width, 0, COLORS, null, Shader.TileMode.MIRROR);
        getPaint().setShader(gradient);
        // Shifts by one mirrored period, twice the width, every 2 s. At width 300 px the shift
        // runs from 0 to 600 px, where the pattern looks the same as at 0, so each repeat
        // continues without a jump.
        animator = ValueAnimator.ofFloat(0, 2 * width);
        animator.setDuration(2000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                matrix.setTranslate((Float) animation.getAnimatedValue(), 0);
                gradient.setLocalMatrix(matrix);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
