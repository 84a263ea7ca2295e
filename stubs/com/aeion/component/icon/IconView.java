// Stand-in for the outside icon component's IconView (com.aeion.component.icon): draws the model's drawables and text through its view context, with its delegate before and after.
package com.aeion.component.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;

import app.launcher.ItemIconRenderer;
import app.launcher.ItemIconView;
import app.launcher.ItemIconViewContext;
import app.launcher.LayoutHolder;

public abstract class IconView<TViewModel extends LayoutHolder, TViewContext extends ItemIconViewContext<TViewModel>>
        extends View implements ItemIconView<TViewModel, TViewContext> {
    public static final boolean DEBUG = false;

    public Paint paint = new Paint();
    protected TViewModel model;
    protected TViewContext viewContext;
    protected AttentionRenderer<TViewModel> renderer;
    private ItemIconRenderer delegate;
    private float attention;

    public IconView(Context context) {
        super(context);
    }

    public void setViewContext(TViewContext viewContext) {
        this.viewContext = viewContext;
        if (delegate != null && viewContext != null) {
            delegate.prepareIcon(this, viewContext);
        }
    }

    public TViewContext getViewContext() {
        return viewContext;
    }

    public void setViewModel(TViewModel model) {
        this.model = model;
        if (viewContext != null && model != null) {
            viewContext.initialize(getContext(), model);
        }
        invalidate();
    }

    public TViewModel getViewModel() {
        return model;
    }

    public void setDelegate(ItemIconRenderer delegate) {
        this.delegate = delegate;
    }

    public float getAttention() {
        return attention;
    }

    public void setAttention(float attention) {
        this.attention = attention;
        invalidate();
    }

    /** The title the icon shows (its model's text). */
    @Override
    public CharSequence getContentDescription() {
        Layout layout = model == null ? null : model.getLayout();
        return layout == null ? super.getContentDescription() : layout.getText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewContext == null || model == null) {
            setMeasuredDimension(1, 1);
            return;
        }
        Layout layout = model.getLayout();
        int width = Math.max(viewContext.getPaddingLeft(model) + viewContext.getPaddingRight(model),
                viewContext.getTextOffsetX(model) + viewContext.getLayoutWidth(model));
        int height = Math.max(viewContext.getPaddingTop(model) + viewContext.getPaddingBottom(model),
                viewContext.getTextOffsetY(model) + (layout == null ? 0 : layout.getHeight()));
        setMeasuredDimension(Math.max(width, 1), Math.max(height, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawIcon(canvas);
    }

    protected void drawIcon(Canvas canvas) {
        if (viewContext == null || model == null) {
            return;
        }
        if (delegate != null) {
            delegate.drawIconBackdrop(this, canvas, viewContext, attention);
        }
        Drawable background = viewContext.getBackgroundDrawable(model);
        if (background != null) {
            background.draw(canvas);
        }
        Drawable icon = viewContext.getIconDrawable(model);
        if (icon != null) {
            icon.draw(canvas);
        }
        Layout layout = model.getLayout();
        if (layout != null) {
            canvas.save();
            canvas.translate(viewContext.getTextOffsetX(model), viewContext.getTextOffsetY(model));
            layout.draw(canvas);
            canvas.restore();
        }
        if (delegate != null) {
            delegate.drawIcon(this, canvas, viewContext, attention);
        }
    }

    /** Draws an attention effect under the icon. */
    public interface AttentionRenderer<TViewModel> {
        void drawAttention(IconView view, Canvas canvas, TViewModel model, float attention);
    }
}
