/*
 * Slides a view up from its parent's bottom edge to endY while fading it in. The start offset is
 * the parent's height minus the view's top, so a 1000 px parent and a top of 600 give 400, which
 * starts the view just below the parent.
 */
package app.launcher;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public class SlideInAnimation
        extends BaseViewAnimation {

    private final float endY;

    public SlideInAnimation(float dy) {
        endY = dy;
    }

    /*
     * 动画从父布局底部滑入，透明度从0-1
     *
     * @param target 当前弹出的view
     */
    @Override
    public void animate(final View target) {
        int startY = ((ViewGroup) target.getParent()).getHeight() - target.getTop();

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(target, "translationY", startY, endY));

    }
}
