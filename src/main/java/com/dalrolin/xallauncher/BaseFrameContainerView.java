package com.dalrolin.xallauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.launcher.Insettable;

/**
 * A full-screen panel over the workspace (the drawer, the widget list, the search): it lays its
 * content out inside the system-bar insets and keeps the bounds of that content, outside which a
 * tap closes the panel.
 */
public class BaseFrameContainerView extends FrameLayout implements Insettable {
    /** Where the content is drawn; empty while it fills the whole view. */
    protected final Rect contentBounds = new Rect();
    private final Rect insets = new Rect();
    private final Rect contentPadding = new Rect();

    public BaseFrameContainerView(Context context) {
        this(context, null);
    }

    public BaseFrameContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view that holds the panel's content; null when the panel has none of its own. */
    public View getContentView() {
        return null;
    }

    @Override
    public void setInsets(Rect insets) {
        this.insets.set(insets);
        updatePaddings();
    }

    /** Lays the content out again inside the current insets. */
    protected void updatePaddings() {
        applyInsets(insets, contentPadding, insets);
    }

    /**
     * Subclasses pad their parts: insets are the system bars, padding the content's own padding,
     * stableInsets the bars that stay when they hide.
     */
    public void applyInsets(Rect insets, Rect padding, Rect stableInsets) {
    }

    /** A subclass has found its views: the content is padded and bounded anew. */
    protected void onViewsInflated() {
        updatePaddings();
        updateBackground();
    }

    /** Takes the content's frame as the content bounds and redraws. */
    protected void updateBackground() {
        View content = getContentView();
        if (content != null && content != this && content.getWidth() < getWidth()) {
            content.getHitRect(contentBounds);
        } else {
            contentBounds.setEmpty();
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBackground();
        }
    }
}
