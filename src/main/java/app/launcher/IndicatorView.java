package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A loading indicator drawn into a host view (held weakly): it draws itself and makes the
 * animations that move it.
 */
public abstract class IndicatorView {
    private WeakReference<View> target = new WeakReference<>(null);
    private List<IndicatorAnimator> animators = new ArrayList<>();

    public void setTarget(View view) {
        target = new WeakReference<>(view);
    }

    public int getWidth() {
        View view = target.get();
        return view == null ? 0 : view.getWidth();
    }

    public int getHeight() {
        View view = target.get();
        return view == null ? 0 : view.getHeight();
    }

    public void postInvalidate() {
        View view = target.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Makes and starts the animations once; a second call leaves running ones alone. */
    public void startAnimators() {
        if (animators.isEmpty()) {
            animators = createAnimators();
        }
    }

    public void cancelAnimators() {
        for (IndicatorAnimator animator : animators) {
            animator.cancel();
        }
        animators = new ArrayList<>();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /** Makes the animations, already started. */
    public abstract List<IndicatorAnimator> createAnimators();
}
