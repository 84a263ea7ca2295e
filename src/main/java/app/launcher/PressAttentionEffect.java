/*
 * Animates a press-attention value between 0 and 1 on views that implement PressAttentionTarget,
 * and turns that value into a canvas scale while drawing. onPress and onRelease start a 100 ms
 * animator toward the target value. applyScale reads the current value each time the view draws.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

/**
 * The press effect of the launcher's icons: a pressed icon shrinks to 90% around its pivot and
 * grows back when released.
 */
public class PressAttentionEffect implements PressEffect {
    private static final float PRESSED_SCALE = 0.9f;
    private static final int DURATION = 100;

    @Override
    public void onPress(View view) {
        // onPress also handles a view that is no longer pressed, animating it back to 0 when
        // isPressed is false.
        if (view.isPressed()) {
            animate(view, 1f);
        } else {
            animate(view, 0f);
        }
    }

    @Override
    public void onRelease(View view) {
        animate(view, 0f);
    }

    private void animate(View view, float to) {
        if (!(view instanceof PressAttentionTarget)) {
            return;
        }
        final PressAttentionTarget target = (PressAttentionTarget) view;
        // Each call starts a new animator from the current value, so a release during a press
        // animation reverses from wherever the value had reached.
        ValueAnimator animator = ValueAnimator.ofFloat(target.getPressAttention(), to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setPressAttention((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public int applyScale(View view, Canvas canvas) {
        if (!(view instanceof PressAttentionTarget)) {
            return -1;
        }
        PressAttentionTarget target = (PressAttentionTarget) view;
        float attention = target.getPressAttention();
        if (attention <= 0f) {
            return -1;
        }
        int count = canvas.save();
        // Attention 1 gives 1 - 0.1 * 1 = 0.9; attention 0.5 gives 0.95.
        float scale = 1f - (1f - PRESSED_SCALE) * attention;
        canvas.scale(scale, scale, target.getPressPivotX(), target.getPressPivotY());
        return count;
    }
}
