/*
 * Holds what every indicator shares: a weak reference to the view it draws on, and the animator
 * list that subclasses fill. startAnimators builds animators through createAnimators only when the
 * list is empty, then starts any that have not started. cancelAnimators cancels and empties the
 * list, so the next start builds a fresh set. attachView must be called before the size or redraw
 * helpers, because viewRef is null until then.
 */
package app.launcher;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicator {

    protected List<Animator> animators = new ArrayList<>(32);

    /**
     * Held weakly so the indicator does not keep the view alive. Once the view is collected, both
     * size getters report 10 and redraw requests are skipped.
     */
    private WeakReference<View> viewRef;

    public void attachView(View target) {
        viewRef = new WeakReference<>(target);
    }

    public int getViewWidth() {
        View target = viewRef.get();
        return target == null ? 10 : target.getWidth();
    }

    public int getViewHeight() {
        View target = viewRef.get();
        return target == null ? 10 : target.getHeight();
    }

    public void invalidateView() {
        View target = viewRef.get();
        if (target != null) {
            target.postInvalidate();
        }
    }

    public void cancelAnimators() {
        int count = animators.size();
        for (int i = 0; i < count; i++) {
            Animator animator = animators.get(i);
            if (animator != null) {
                animator.cancel();
            }
        }
        animators.clear();
    }

    public final void startAnimators() {
        // Building only when the list is empty lets repeated starts reuse the same animators. The
        // isStarted check skips those already running.
        if (animators.size() < 1) {
            createAnimators();
        }
        int count = animators.size();
        for (int i = 0; i < count; i++) {
            Animator animator = animators.get(i);
            if (animator != null && !animator.isStarted()) {
                animator.start();
            }
        }
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void createAnimators();
}
