/*
 * Drops a view in from above while it grows and fades in. translationY starts at minus the view's
 * bottom, which places it fully above its parent's top edge, then passes 60 on the way to endY.
 * scaleY runs 0, 0.475, 1 and scaleX runs 0.5, 0.75, 1.
 */
package app.launcher;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomAnimation
        extends BaseViewAnimation {

    private final float endY;

    public ZoomAnimation(float dy) {
        endY = dy;
    }

    /*
     * 动画下滑弹出，透明度从0-1
     *
     * @param target 当前弹出的view
     */
    @Override
    public void animate(final View target) {

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", .5f, .75f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0, .475f, 1f),
                ObjectAnimator.ofFloat(target, "translationY", -target.getBottom(), 60, endY),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f)
        );

    }
}
