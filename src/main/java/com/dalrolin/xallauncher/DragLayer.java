/*
 * Routes touches on the launcher's top layer and moves views across it. For each touch sequence,
 * onInterceptTouchEvent gives the drag controller first claim. Next it closes an open popup on a
 * tap outside it. Then it offers the event to the touch controllers in the order they were added.
 * The first controller that claims the event becomes activeController and receives the rest of the
 * sequence through onTouchEvent, until an up or cancel clears it. The coordinate helpers walk up a
 * descendant's parents to map its position into this layer, and animateView runs at most one drop
 * animation at a time through dropAnimator.
 */
package com.dalrolin.xallauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.launcher.DragCallbacks;
import app.launcher.DragController;
import app.launcher.TouchController;

/**
 * The launcher's top layer over the workspace, dock and drawer: it hands touches first to the
 * drag controller and the gesture controllers, hosts the picture of a dragged icon and animates
 * views flying to their place.
 */
public class DragLayer extends InsettableFrameLayout {
    /** Told when a touch sequence on the layer ends. */
    public interface TouchCompleteListener {
        /**
         * Called at most once per listener: onTouchComplete calls it and then drops the listener,
         * so a listener must be set again for each sequence it should hear about.
         */
        void cancelGadget();
    }

    /** Params of a child placed at x, y of the layer rather than by gravity. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Used by onLayout only when customPosition is true; the child is then placed at x, y with
         * the params' width and height, so those must be real pixel sizes, not MATCH_PARENT or
         * WRAP_CONTENT.
         */
        public int x;
        public int y;
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Null until setup runs; both touch methods then skip the drag controller.
     */
    private DragController dragController;
    private final ArrayList<TouchController<DragLayer>> touchControllers = new ArrayList<>();
    /**
     * The controller that claimed the current sequence; cleared on ACTION_DOWN and after up or
     * cancel in onTouchEvent, so a claim never carries into the next sequence.
     */
    private TouchController<DragLayer> activeController;
    private TouchCompleteListener touchCompleteListener;
    private View animatedView;
    /**
     * Kept so that a new animateView can cancel the running one; ValueAnimator.cancel still fires
     * onAnimationEnd, so the old onComplete runs.
     */
    private ValueAnimator dropAnimator;
    /**
     * Parallel to dragBounds: the rect at index i belongs to the owner at index i, so both lists
     * must always change together.
     */
    private final ArrayList<Object> dragBoundsOwners = new ArrayList<>();
    private final ArrayList<Rect> dragBounds = new ArrayList<>();
    private final int[] tmpXY = new int[2];

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(DragController controller) {
        this.dragController = controller;
    }

    public void addTouchController(TouchController<DragLayer> controller) {
        touchControllers.add(controller);
    }

    public void setTouchCompleteListener(TouchCompleteListener listener) {
        touchCompleteListener = listener;
    }

    /** The area of the layer where drags over owner's view count (null bounds remove it). */
    public void setDragBounds(DragCallbacks owner, Rect bounds) {
        // Removing any earlier entry first keeps at most one rect per owner, so a repeated call
        // replaces the rect instead of adding a second one; the Rect is stored as a copy.
        int index = dragBoundsOwners.indexOf(owner);
        if (index >= 0) {
            dragBoundsOwners.remove(index);
            dragBounds.remove(index);
        }
        if (bounds != null) {
            dragBoundsOwners.add(owner);
            dragBounds.add(new Rect(bounds));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A new sequence starts with no claiming controller, so a controller that held the last
        // sequence must claim again.
        if (action == MotionEvent.ACTION_DOWN) {
            activeController = null;
        }
        // The drag controller outranks everything else; when it intercepts, neither the popup
        // check nor the touch controllers see this event.
        if (dragController != null && dragController.onInterceptTouchEvent(ev)) {
            return true;
        }
        Launcher launcher = Launcher.getLauncher(getContext());
        if (action == MotionEvent.ACTION_DOWN && launcher.getOpenPopup() != null) {
            // a tap outside the shortcuts menu closes it and goes no further
            Rect r = new Rect();
            launcher.getOpenPopup().getHitRect(r);
            // The popup rect is tested first, so closePopup is called only for a down outside it;
            // if closing reports false, the event goes on to the touch controllers.
            if (!r.contains((int) ev.getX(), (int) ev.getY()) && launcher.closePopup()) {
                return true;
            }
        }
        // Disabled controllers are skipped, and the first that intercepts wins, so
        // addTouchController order sets priority.
        if (activeController == null) {
            for (TouchController<DragLayer> controller : touchControllers) {
                if (controller.isEnabled() && controller.interceptTouch(this, ev)) {
                    activeController = controller;
                    return true;
                }
            }
        }
        // Ends the sequence for the listener even when no controller claimed it; a second call
        // from onTouchEvent does nothing because the listener is already dropped.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onTouchComplete();
        }
        // True once a controller is active, so the rest of the sequence is taken from the
        // children.
        return activeController != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean handled = false;
        // An ongoing drag takes the events even while a touch controller is active.
        if (dragController != null && dragController.isDragging()) {
            handled = dragController.onTouchEvent(ev);
        } else if (activeController != null) {
            handled = activeController.handleTouch(this, ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (activeController != null) {
                // Reset before clearing so the controller can drop its per-sequence state before
                // the next down.
                activeController.reset();
                activeController = null;
            }
            onTouchComplete();
        }
        // Falls back to FrameLayout's handling when neither the drag nor a controller consumed the
        // event.
        return handled || super.onTouchEvent(ev);
    }

    private void onTouchComplete() {
        if (touchCompleteListener != null) {
            touchCompleteListener.cancelGadget();
            touchCompleteListener = null;
        }
    }

    /** The descendant's rect in this layer's coordinates; returns its scale relative to the layer. */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        // Starting at the descendant's own origin makes the result its top-left corner in the
        // layer.
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, tmpXY);
        // Width and height are multiplied by the accumulated X scale: a 100×50 view under a parent
        // with scale 0.5 gives a 50×25 rect.
        r.set(tmpXY[0], tmpXY[1],
                (int) (tmpXY[0] + scale * descendant.getMeasuredWidth()),
                (int) (tmpXY[1] + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    public void getDescendantRect(View descendant, Rect r) {
        getDescendantRectRelativeToSelf(descendant, r);
    }

    /** Moves coord from the descendant's coordinates into this layer's; returns the total scale. */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        // Each step maps the point from v's space into its parent's: multiply by v's scale, add
        // its left/top and translation, then subtract the parent's scroll. For example, x 10 in a
        // view with scaleX 2, left 40 and translationX 5, inside a parent scrolled by 20, becomes
        // 10*2+40+5-20 = 45.
        float scale = 1.0f;
        float x = coord[0];
        float y = coord[1];
        View v = descendant;
        while (v != this && v != null) {
            x = x * v.getScaleX() + v.getLeft() + v.getTranslationX();
            y = y * v.getScaleY() + v.getTop() + v.getTranslationY();
            scale *= v.getScaleX();
            // Stops at a view whose parent is not a View, such as the root; the point is then in
            // that view's space, not the layer's.
            if (!(v.getParent() instanceof View)) {
                break;
            }
            v = (View) v.getParent();
            // The layer's own scroll is never subtracted, so results are in the layer's content
            // coordinates.
            if (v != this) {
                x -= v.getScrollX();
                y -= v.getScrollY();
            }
        }
        coord[0] = Math.round(x);
        coord[1] = Math.round(y);
        return scale;
    }

    /** The view's top-left in this layer, into coord; returns the view's scale in the layer. */
    public float getLocationInDragLayer(View child, int[] coord) {
        coord[0] = 0;
        coord[1] = 0;
        return getDescendantCoordRelativeToSelf(child, coord);
    }

    /** The rect of a direct child of this layer, translation included. */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        // Valid only for direct children, since left and top are in the parent's space; scale is
        // ignored.
        int left = (int) (v.getLeft() + v.getTranslationX());
        int top = (int) (v.getTop() + v.getTranslationY());
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    public void getViewRect(View v, Rect r) {
        // Unlike getViewRectRelativeToSelf, this walks all parents and applies scale.
        getDescendantRectRelativeToSelf(v, r);
    }

    /** The view being animated by animateView, or null. */
    public View getAnimatedView() {
        return animatedView;
    }

    /**
     * Flies view from one rect of the layer to another, scaling and fading it, then runs
     * onComplete; the view is then removed when animationEndStyle is 0.
     */
    public void animateView(final View view, final Rect from, final Rect to, final float finalAlpha,
                            final float initScaleX, final float initScaleY, final float finalScaleX,
                            final float finalScaleY, int duration, final Interpolator motionInterpolator,
                            final Interpolator alphaInterpolator, final Runnable onComplete,
                            final int animationEndStyle, View anchorView) {
        // The cancel runs the old end listener synchronously, and that listener clears
        // animatedView, so the new view is assigned only after it.
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        animatedView = view;
        // Alpha fades from the view's current alpha, not from a parameter.
        final float startAlpha = view.getAlpha();
        dropAnimator = ValueAnimator.ofFloat(0f, 1f);
        dropAnimator.setDuration(duration);
        dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // A null interpolator means linear progress.
                float motion = motionInterpolator == null ? f : motionInterpolator.getInterpolation(f);
                float alphaFraction = alphaInterpolator == null ? f : alphaInterpolator.getInterpolation(f);
                // Translation is measured from the view's layout position. With left 100,
                // from.left 40, to.left 200 and motion 0.5, translationX = 40+80-100 = 20. Only
                // the rects' left and top are used; the view's size changes only through the scale
                // values.
                view.setTranslationX(from.left + (to.left - from.left) * motion - view.getLeft());
                view.setTranslationY(from.top + (to.top - from.top) * motion - view.getTop());
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * motion);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * motion);
                view.setAlpha(startAlpha + (finalAlpha - startAlpha) * alphaFraction);
            }
        });
        dropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    onComplete.run();
                }
                // Any other end style leaves the view in place; it is removed only while it is
                // still a child of this layer.
                if (animationEndStyle == 0 && view.getParent() == DragLayer.this) {
                    removeView(view);
                }
                animatedView = null;
            }
        });
        dropAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child by gravity first, then custom-positioned children are
        // laid out again at their x, y.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams && ((LayoutParams) lp).customPosition) {
                LayoutParams clp = (LayoutParams) lp;
                child.layout(clp.x, clp.y, clp.x + clp.width, clp.y + clp.height);
            }
        }
    }
}
