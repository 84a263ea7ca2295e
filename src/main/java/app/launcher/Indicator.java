/*
 * Base for the loading animations: subclasses fill the animators list in start and paint, in draw,
 * from the fields those animators update. The view is held weakly, and invalidateView posts a
 * redraw, so it can be called off the UI thread. startAnimators builds the list on demand and
 * starts each animator not already started; stop cancels and empties it.
 */
package app.launcher;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class Indicator {
    protected List<Animator> animators = new ArrayList<>(32);
    /**
     * Set by attachView, which must run before the size getters or invalidateView, since they
     * dereference it.
     */
    private WeakReference<View> viewRef;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void start();

    public void attachView(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public int getViewWidth() {
        View view = this.viewRef.get();
        if (view == null) {
            // Once the view is collected, the sizes fall back to 10 so drawing math still gets a
            // positive value.
            return 10;
        }
        return view.getWidth();
    }

    public int getViewHeight() {
        View view = this.viewRef.get();
        if (view == null) {
            return 10;
        }
        return view.getHeight();
    }

    public void invalidateView() {
        View view = this.viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    public void stop() {
        int anumLen = this.animators.size();
        for (int i = 0; i < anumLen; i++) {
            Animator animator = this.animators.get(i);
            if (animator != null) {
                animator.cancel();
            }
        }
        this.animators.clear();
    }

    public final void startAnimators() {
        // Calls start only while the list is empty, so repeated calls reuse the same animators;
        // after stop clears the list, the next call rebuilds them.
        if (this.animators.size() < 1) {
            start();
        }
        int anumLen = this.animators.size();
        for (int i = 0; i < anumLen; i++) {
            Animator animator = this.animators.get(i);
            if (!(animator == null || animator.isStarted())) {
                animator.start();
            }
        }
    }
}
