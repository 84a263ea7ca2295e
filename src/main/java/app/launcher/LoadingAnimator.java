/*
 * Base for loading animations drawn onto a view held through a weak reference. Subclasses fill
 * animators in createAnimators and paint in onDraw. start builds the animators only when the list
 * is empty and starts any that are not running yet. cancelAnimators cancels and empties the list,
 * so the next start builds a fresh set.
 */
package app.launcher;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LoadingAnimator {

    private WeakReference<View> reference;

    protected List<Animator> animators = new ArrayList<>(32);

    public void attach(View view) {
        reference = new WeakReference<>(view);
    }

    /**
     * attach must run first, since reference is null until then; once the view is collected, 10 is
     * returned as a fallback size.
     */
    public int getViewWidth() {

        View view = reference.get();

        return view == null ? 10 : view.getWidth();
    }

    public int getViewHeight() {

        View view = reference.get();

        return view == null ? 10 : view.getHeight();
    }

    public void invalidateView() {

        View view = reference.get();

        if (view != null) {
            // postInvalidate lets animator callbacks request a redraw without being on the UI
            // thread.
            view.postInvalidate();
        }
    }

    public void cancelAnimators() {
        for (int i = 0, count = animators.size(); i < count; i++) {
            Animator animator = animators.get(i);
            if (null != animator) {
                animator.cancel();
            }
        }
        animators.clear();
    }

    public final void start() {
        if (animators.size() < 1) {
            createAnimators();
        }

        for (int i = 0, size = animators.size(); i < size; i++) {
            Animator animator = animators.get(i);
            if (null != animator && !animator.isStarted()) {
                animator.start();
            }
        }
    }

    public abstract void onDraw(Canvas canvas, Paint paint);

    public abstract void createAnimators();
}
