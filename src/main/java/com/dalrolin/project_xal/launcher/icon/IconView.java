/*
 * A launcher icon view whose drawing and sizing come from a bound view context and view model.
 * Call setViewContext first, then setViewModel. setViewModel binds the context, takes the
 * background drawable and lets the delegate prepare. onDraw then paints the content (scaled by the
 * press effect), the text layout and finally the delegate overlay. Measuring and touch hit-testing
 * also ask the context, using the current model. Press feedback goes through a PressEffect, which
 * reads the pressAttention value and pivot exposed here.
 */
package com.dalrolin.project_xal.launcher.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import app.launcher.CanvasDrawer;
import app.launcher.IconRenderer;
import app.launcher.IconView2;
import app.launcher.IconViewContext;
import app.launcher.IconViewModel;
import app.launcher.PressAttentionTarget;
import app.launcher.PressEffect;

public abstract class IconView<TViewModel extends IconViewModel, TViewContext extends IconViewContext<TViewModel>>
        extends FrameLayout
        implements PressAttentionTarget, IconView2<TViewModel, TViewContext> {

    public static final boolean debugBounds = false;
    public Paint debugPaint;

    protected TViewContext viewContext;
    protected TViewModel viewModel;
    /**
     * Optional renderer, called once per frame after the view's own drawing, so it paints on top
     * of the content and the text.
     */
    protected IconRenderer<TViewModel, TViewContext, IconView2<TViewModel, TViewContext>> delegate;
    protected float attention;
    protected float pressAttention;
    private PressEffect viewStateChanger;

    private CanvasDrawer drawEventHooker = null;

    public IconView(Context context) {
        super(context);
        initView();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 只能在 {@code setViewContext()} 完成后才能调用
     *
     * @param viewModel 视图数据对象
     */
    public void setViewModel(TViewModel viewModel) {
        // The old drawable is detached before the model changes, so it can no longer invalidate
        // this view.
        releaseDrawable();

        this.viewModel = viewModel;
        if (viewContext == null) {
            throw new IllegalStateException("Buggy! You can't call setViewModel() without a view context!");
        }

        // The context must be bound before updateDrawable and prepareRender, since both read the
        // model through it.
        viewContext.bindContext(getContext(), viewModel);
        updateDrawable();

        // 在设置了 viewModel 之后再调用，这时候 viewContext 可以拿到 viewModel 的状态数据.
        if (delegate != null) {
            delegate.prepareRender(viewContext);
        }

        invalidate();
    }

    public TViewModel getViewModel() {
        return viewModel;
    }

    public void setViewContext(TViewContext viewContext) {
        this.viewContext = viewContext;

        if (delegate != null) {
            delegate.prepareRender(viewContext);
        }
    }

    public TViewContext getViewContext() {
        return viewContext;
    }

    private Drawable iconDrawable;

    private void updateDrawable() {
        this.iconDrawable = viewContext != null ? viewContext.getBackground(viewModel) : null;
        if (this.iconDrawable != null) {
            // Setting this view as the callback lets the drawable's invalidateSelf reach the view;
            // verifyDrawable below accepts it.
            this.iconDrawable.setCallback(this);
            this.iconDrawable.setVisible(true, false);
            this.iconDrawable.invalidateSelf();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the icon drawable here lets its invalidation and animation requests through to
        // this view.
        return iconDrawable == who || super.verifyDrawable(who);
    }

    private void releaseDrawable() {
        if (iconDrawable != null) {
            iconDrawable.setVisible(false, false);
            iconDrawable.setCallback(null);
            iconDrawable = null;
        }
    }

    private void initView() {
        // FrameLayout skips onDraw by default; without this line nothing in onDraw would be
        // painted.
        setWillNotDraw(false);
        setMotionEventSplittingEnabled(false);

        if (debugBounds) {
            debugPaint = new Paint();
            debugPaint.setStrokeWidth(2);
            debugPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured only when some exist, but the size set below always replaces the
        // one measured from them.
        if (getChildCount() > 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (viewContext == null) {
            // With no context bound the view takes a 10x10 minimum, so it is never measured as
            // empty.
            setMeasuredDimension(10, 10); //最小点
        } else {
            setMeasuredDimension(viewContext.getWidth(viewModel), viewContext.getHeight(viewModel));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        // drawContent and drawLayout need both viewContext and a non-null viewModel.
        if (viewContext == null || viewModel == null) {
            return;
        }

        // The order sets the stacking: content first, then text, then the delegate overlay on top.
        if (shouldDrawContent()) {
            drawContent(canvas);
        }

        if (shouldDrawLayout()) {
            drawLayout(canvas);
        }

        if (delegate != null) {
            // The attention value goes to the delegate each frame; setAttention invalidates so the
            // delegate redraws with the new value.
            delegate.drawIcon(this, canvas, viewContext, attention);
        }
    }

    protected void drawLayout(Canvas canvas) {
        // The text comes from the model, chosen by the context's layout key. The context's
        // getGravity gives x and getAlpha gives y.
        Layout layout = viewModel.getLayout(viewContext.getLayoutKey());
        if (layout != null) {
            int x = viewContext.getGravity(viewModel);
            if (debugBounds) {
                debugPaint.setColor(0x8000ff00);
                int y = viewContext.getAlpha(viewModel);
                canvas.drawRect(x, y, viewContext.getLineSpacing(viewModel) + x, y + layout.getHeight(), debugPaint);
            }
            // Save and restore keep the translation from shifting anything the delegate draws
            // later.
            canvas.save();
            canvas.translate(x, viewContext.getAlpha(viewModel));
            layout.draw(canvas, null, null, 0);
            canvas.restore();
        }
    }

    protected void drawContent(Canvas canvas) {
        // -1 means no canvas state was saved, so nothing is restored at the end.
        int restore = -1;
        if (viewStateChanger != null) {
            // The scale wraps the background, the icon and the draw hook, so all three shrink or
            // grow together while pressed.
            restore = viewStateChanger.applyScale(this, canvas);
        }

        if (debugBounds) {
            debugPaint.setColor(0x800000ff);
            canvas.drawRect(4f, 4f, viewContext.getWidth(viewModel) - 4, viewContext.getHeight(viewModel) - 4, debugPaint);
        }

        final Drawable background = viewContext.getBackground(viewModel);
        if (background != null) {
            if (debugBounds) {
                debugPaint.setColor(0x80ff0000);
                canvas.drawRect(background.getBounds(), debugPaint);
            }

            background.draw(canvas);
        }

        final Drawable icon = viewContext.getIcon(viewModel);
        if (icon != null) {
            if (debugBounds) {
                debugPaint.setColor(0x80ff0000);
                canvas.drawRect(background.getBounds(), debugPaint);
            }

            icon.draw(canvas);
        }

        if (drawEventHooker != null) {
            drawEventHooker.draw(this, canvas);
        }

        if (restore >= 0) {
            // Restoring to the saved count drops the press scale before onDraw goes on to the text
            // and the delegate.
            canvas.restoreToCount(restore);
        }
    }

    public void setDelegate(IconRenderer delegate) {
        this.delegate = delegate;
    }

    public float getAttention() {
        return attention;
    }

    public void setAttention(float ratio) {
        this.attention = ratio;
        invalidate();
    }

    public boolean shouldDrawContent() {
        return true;
    }

    public boolean shouldDrawLayout() {
        return true;
    }

    public View getSelf() {
        return this;
    }

    @Override
    @Keep
    public void resetRtlProperties() {
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha be applied straight to each draw call, without an offscreen
        // layer.
        return false;
    }

    @Override
    @Keep
    public boolean resolveRtlPropertiesIfNeeded() {
        // Reports that RTL properties are already resolved, which skips the resolution work.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int childCount = getChildCount();
        // A view that does not draw and has no children refuses the touch, so it reaches the views
        // beneath.
        if (willNotDraw() && childCount < 1) {
            return false;
        }

        if (childCount < 1
                && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && viewContext != null && viewModel != null) {

            // A down past the context's getTextStyle plus getMargin is refused. For example, 80
            // plus 16 refuses any x above 96. Refusing ACTION_DOWN means no later events of that
            // gesture reach this view.
            if (event.getX() > viewContext.getTextStyle(viewModel) + viewContext.getMargin(viewModel)) {
                return false;
            }

            if (event.getY() > viewContext.getHeight(viewModel)) {
                return false;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public void setDrawEventHooker(CanvasDrawer callback) {
        this.drawEventHooker = callback;
    }

    @Override
    public float getPressAttention() {
        return pressAttention;
    }

    @Override
    public void setPressAttention(float pressAttention) {
        this.pressAttention = pressAttention;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (viewStateChanger != null) {
            // Runs on every drawable state change, not only a press; the effect reads the state
            // from the view.
            viewStateChanger.onPress(this);
        }
    }

    @Override
    public boolean performLongClick() {
        if (viewStateChanger != null) {
            // The release runs before the long click is handled, so the press scale ends before
            // any long-press action starts.
            viewStateChanger.onRelease(this);
        }
        return super.performLongClick();
    }

    public void setViewStateChanger(PressEffect viewStateChanger) {
        this.viewStateChanger = viewStateChanger;
    }

    @Override
    public float getPressPivotX() {
        // Both pivots come from the context while it is bound, otherwise 0. getOffset gives X here
        // and getScale gives Y below.
        return viewContext != null && viewModel != null ? viewContext.getOffset(viewModel) : 0;
    }

    @Override
    public float getPressPivotY() {
        return viewContext != null && viewModel != null ? viewContext.getScale(viewModel) : 0;
    }
}
