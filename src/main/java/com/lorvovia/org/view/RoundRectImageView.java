/*
 * Draws a bitmap scaled to cover the view and center-cropped, clipped to a rectangle, circle or
 * rounded rectangle. It can add a drawable in the bottom-right corner and a translucent overlay
 * while pressed. `onMeasure` fixes the size (square when `outlineSquare` is set or the height spec
 * is 0), lays out the draw and indicator bounds, and rebuilds the shader. `setIcon` builds the
 * shader right away only once a height is known. `onDraw` paints with `iconPaint`, which carries
 * that shader. The shape comes from the `roundShapeType` attribute or `setPhotoType`.
 */
package com.lorvovia.org.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.launcher.ResourceIds.StyleableRes;
import app.launcher.ScreenUtils;

/**
 * 带角标指示器的图片,支持矩形、圆形、圆角矩形三种展示样式。
 */

public class RoundRectImageView extends View {

    private static final String TAG = "RoundRectImageView";
    /**
     * While false, every debug log branch below is skipped.
     */
    private static final Boolean DEBUG = false;
    private boolean outlineSquare;
    private int indicatorSize;
    private Drawable cornerIndicator;
    private Context context;

    private RectF boundsF;
    private Rect indicatorBounds;

    private Matrix shaderMatrix = new Matrix();
    private Paint iconPaint;
    private Paint shadowPaint;
    private BitmapShader iconShader;
    private Bitmap icon;
    private int measuredWidth;
    private int measuredHeight;
    private int roundRadius;
    private int shapeType;
    private boolean pressed;
    private boolean needShadow;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent black, used only for the pressed overlay.
        shadowPaint.setColor(0x2f000000);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.RoundRectImageView, defStyleAttr, 0);
        int v = typedArray.getInteger(StyleableRes.RoundRectImageView_roundShapeType, 0);
        // Only 1 (circle) and 2 (rounded rectangle) are kept; any other value becomes 0, the plain
        // rectangle that `onDraw`'s default branch draws.
        if (v > 0 && v < 3) {
            shapeType = v;
        } else {
            shapeType = 0;
        }

        boundsF = new RectF();
        indicatorBounds = new Rect();
        // The indicator defaults to a 20 dp square and the corner radius to 2 dp, both in pixels.
        indicatorSize = ScreenUtils.dpToPx(getContext(), 20);
        roundRadius = ScreenUtils.dpToPx(this.context, 2);
        if (DEBUG) {
            Log.v(TAG, "jsmith init<> mIndicatorSize " + indicatorSize);
        }
        try {
            typedArray.recycle();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "error!", e);
            }
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (DEBUG) {
            Log.d(TAG, " dispatchSetPressed() pressed = [" + pressed + "]");
        }
        // Presses only change the overlay after `setNeedShadowEffect(true)`; otherwise `pressed`
        // keeps its last value.
        if (needShadow) {
            if (pressed) {
                this.pressed = true;
                invalidate();
            } else {
                this.pressed = false;
                invalidate();
            }
        }
    }

    public void setOutlineSquare(boolean outlineSquare) {
        this.outlineSquare = outlineSquare;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (DEBUG) {
            Log.v(TAG, "mbrown onMeasure modeWidth =" + modeWidth + " width " + width + " modeHeight " + modeHeight + " height " + height);
        }

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a width spec of 300 with a height spec of 0 gives a 300 × 300 view.
        if (outlineSquare || measuredHeight == 0) {//正方形
            measuredHeight = measuredWidth;
        } else {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        boundsF.set(0, 0, measuredWidth, measuredHeight);
        // A square of `indicatorSize` pinned to the bottom-right corner of the measured area.
        indicatorBounds.set(measuredWidth - indicatorSize, measuredHeight - indicatorSize, measuredWidth, measuredHeight);

        if (null != cornerIndicator) {
            cornerIndicator.setBounds(indicatorBounds);
        }
        // Rebuilt on every measure so the crop follows size changes.
        createBitmapShader(icon);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    // 按比例缩放铺满视图并居中裁剪
    private void createBitmapShader(Bitmap icon) {
        float dx = 0;
        float dy = 0;

        int srcWidth = 0;
        int srcHeight = 0;
        if (icon != null) {
            srcWidth = icon.getWidth();
            srcHeight = icon.getHeight();
        }
        float scale;
        int vHeight = measuredHeight;
        int vWidth = measuredWidth;
        // Compares aspect ratios by cross-multiplying. Example: a 400 × 200 bitmap in a 100 × 100
        // view gives 40000 > 20000, so scale = 0.5, the scaled width is 200 and dx = (100 − 200) /
        // 2 = −50, which centers the middle 100 px. With no icon both source sizes are 0, the else
        // branch divides by zero in float, and the result is never used.
        if (srcWidth * vHeight > vWidth * srcHeight) {
            scale = (float) vHeight / (float) srcHeight;
            dx = (vWidth - srcWidth * scale) * 0.5f;
        } else {
            scale = (float) vWidth / (float) srcWidth;
            dy = (vHeight - srcHeight * scale) * 0.5f;
        }

        if (DEBUG) {
            Log.d(TAG, " createBitmapShader() icon = [" + (icon == null) + "]");
        }
        if (icon != null) {
            iconShader = new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderMatrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels after scaling.
            shaderMatrix.postTranslate(Math.round(dx), Math.round(dy));
            iconShader.setLocalMatrix(shaderMatrix);
            iconPaint.setShader(iconShader);
        }
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        if (DEBUG) {
            Log.d(TAG, " setIcon() mIcon==null? " + (this.icon == null)
                    + " vHeight== " + measuredHeight);
        }
        // Before the first measure (height 0) only the field is stored, and `onMeasure` builds the
        // shader later.
        if (this.icon != null && measuredHeight != 0) {
            createBitmapShader(icon);
            invalidate();
        } else if (this.icon == null) {
            // A null icon drops the shader so no stale bitmap is drawn.
            iconShader = null;
            iconPaint.setShader(null);
            invalidate();
        }
    }

    public void setCornerIndicator(Drawable drawable) {
        cornerIndicator = drawable;
        // Before measurement the bounds are empty (width 0), so the drawable gets its bounds in
        // the next `onMeasure`.
        if (indicatorBounds != null && indicatorBounds.width() > 0 && null != cornerIndicator) {
            drawable.setBounds(indicatorBounds);
            invalidate();
        }
    }

    public void setNeedShadowEffect(boolean state) {
        needShadow = state;
    }

    public void setCornerIndicator(Bitmap icon) {
        // Bounds and redraw follow the Drawable overload.
        setCornerIndicator(new BitmapDrawable(getResources(), icon));
    }

    public void setIndicatorSize(int size) {
        // Without an indicator the new size is not stored at all, so the next `onMeasure` keeps
        // the old size.
        if (cornerIndicator == null) return;
        if (indicatorBounds == null) return;
        indicatorSize = size;
        // Uses the current laid-out `getWidth`/`getHeight`, not the measured fields.
        indicatorBounds.set(getWidth() - indicatorSize,
                getHeight() - indicatorSize,
                getWidth(),
                getHeight());
        cornerIndicator.setBounds(indicatorBounds);
        invalidate();
    }


    /**
     * set roundRect image Radius
     */
    public void setRoundRectRadius(int angle) {
        // Takes effect at the next draw, since nothing is invalidated here.
        roundRadius = angle;
    }

    public void setPhotoType(int type) {
        this.shapeType = type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (DEBUG) {
            Log.d(TAG, " onDraw() mIcon ==null ?" + (icon == null));
        }
        // Although `default` comes first, cases 1 and 2 still match. The circle is centered in the
        // laid-out size and uses the smaller half as its radius: 120 × 100 gives a center of (60,
        // 50) and a radius of 50.
        switch (shapeType) {
            default:
                canvas.drawRect(boundsF, iconPaint);
                break;
            case 1:
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                int centerX = viewWidth / 2;
                int centerY = viewHeight / 2;
                canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), iconPaint);
                break;
            case 2:
                canvas.drawRoundRect(boundsF, roundRadius, roundRadius, iconPaint);
                break;
        }

        if (null != cornerIndicator) {
            cornerIndicator.draw(canvas);
        }
        if (pressed) {
            // The overlay is always a rounded rectangle over the full bounds, whatever shape was
            // drawn.
            canvas.drawRoundRect(boundsF, roundRadius, roundRadius, shadowPaint);
        }
    }
}
