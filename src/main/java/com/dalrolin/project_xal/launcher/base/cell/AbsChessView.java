package com.dalrolin.project_xal.launcher.base.cell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dalrolin.project_xal.launcher.icon.IconView;

import app.launcher.AllAppsEntry;
import app.launcher.BadgeNode;
import app.launcher.ViewContext;

/**
 * An icon of the home screen, the dock, a folder or the drawer: it draws its item (a BadgeNode)
 * in the style of its view context, with or without its label.
 */
public abstract class AbsChessView extends IconView<BadgeNode, ViewContext> {
    private boolean textVisible = true;
    /** Outlines the icon's parts while drawing, as IconView's debugBounds does. */
    protected final boolean debugDraw = debugBounds;

    public AbsChessView(Context context) {
        super(context);
    }

    public AbsChessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows an app of the drawer. */
    public void bindApp(AllAppsEntry app) {
        setTag(app);
        if (getViewContext() != null) {
            setViewModel(app);
            rebuildLayout();
            onReady();
        }
    }

    /**
     * Shows the item; it is also the view's tag, which the launcher's click and long-press handlers
     * read, and its label the view's description (the icon draws its label).
     */
    @Override
    public void setViewModel(BadgeNode model) {
        super.setViewModel(model);
        setTag(model);
        setContentDescription(model == null ? null : model.getTitle());
    }

    /** Lays the label out again from the item's label (or title). */
    public void rebuildLayout() {
        BadgeNode model = getViewModel();
        ViewContext context = getViewContext();
        if (model == null || context == null) {
            return;
        }
        CharSequence text = model.getTitle();
        if (model instanceof app.launcher.FlaggedItem && ((app.launcher.FlaggedItem) model).label != null) {
            text = ((app.launcher.FlaggedItem) model).label;
        }
        context.showText(getContext(), model, text == null ? "" : text);
        requestLayout();
    }

    /** The view was bound and can show its item. */
    public void onReady() {
    }

    /** The view entered the window. */
    public void onAttach() {
    }

    /** The view left the window. */
    public void onDetach() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }

    /** The item's icon, or null. */
    public Drawable getIcon() {
        BadgeNode model = getViewModel();
        return model == null ? null : model.getDrawable();
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    public void setTextVisibility(boolean visible) {
        if (textVisible != visible) {
            textVisible = visible;
            invalidate();
        }
    }

    @Override
    public boolean shouldDrawLayout() {
        return textVisible;
    }

    /** Drops the press state, so the next bind starts from a plain icon. */
    public void reset() {
        setPressAttention(0f);
        setAttention(0f);
    }
}
