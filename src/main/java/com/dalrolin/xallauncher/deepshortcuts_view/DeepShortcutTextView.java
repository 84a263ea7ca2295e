/*
 * A shortcut text row that discards icons set on it and blocks clicks that begin inside a
 * fixed-width strip at its trailing edge. onMeasure sizes and places the strip, onTouchEvent
 * records whether each ACTION_DOWN landed outside it, and performClick lets the click through only
 * in that case.
 */
package com.dalrolin.xallauncher.deepshortcuts_view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrolin.xallauncher.BubbleTextViewOriginal;

import app.launcher.FeatureFlags2;

public class DeepShortcutTextView extends BubbleTextViewOriginal {

    private final Rect mHitRect = new Rect();
    /**
     * Strip width, fixed at construction as the sum of two dimensions plus half of a third.
     */
    private final int mHitWidth;
    /**
     * Starts true, so a click that arrives before any ACTION_DOWN has been seen is still
     * performed.
     */
    private boolean mOutsideTouch = true;

    public DeepShortcutTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeepShortcutTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = getResources();
        mHitWidth = resources.getDimensionPixelSize(2131165421)
                + resources.getDimensionPixelSize(2131165417)
                + resources.getDimensionPixelSize(2131165418) / 2;
    }

    /**
     * Drawables handed to this view are dropped, so no icon is drawn through this path.
     */
    @Override
    public void setIcon(Drawable d) {
        // Intentionally left empty.
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Rebuilt on every measure pass so the strip always spans the full current height.
        mHitRect.set(0, 0, mHitWidth, getMeasuredHeight());

        // In LTR the strip moves to the right edge; in RTL it keeps offset 0, the left edge.
        // Example: measured width 300 and mHitWidth 60 give a strip from x=240 to x=300.
        if (!FeatureFlags2.isRtl(getResources())) {
            mHitRect.offset(getMeasuredWidth() - mHitRect.width(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down event updates the flag, so a gesture that starts outside the strip and
            // ends inside it still counts as outside.
            mOutsideTouch = !mHitRect.contains((int) event.getX(), (int) event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The short-circuit skips super.performClick when the press began inside the strip, so no
        // click listener runs and false is returned.
        return mOutsideTouch && super.performClick();
    }
}
