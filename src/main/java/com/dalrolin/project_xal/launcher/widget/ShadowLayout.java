/*
 * Frame layout that paints a soft rounded shadow behind its children as its background. Corner
 * radius, blur radius, x and y offsets and shadow color are read once from attributes, and padding
 * is reserved so children sit inside the shadow. Each time the view gets a non-empty size, the
 * shadow is drawn into an ALPHA_8 bitmap of exactly that size and set as the background, unless
 * invalidateOnSizeChanged is false and a background already exists. pendingInvalidate lets a
 * layout pass rebuild it as well.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.launcher.AttrIds;

public class ShadowLayout extends FrameLayout {

    private float cornerRadius;
    private float shadowRadius;
    private float offsetX, offsetY;
    private int shadowColor;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * When false, a size change keeps the existing shadow background; the first one is still built
     * because there is no background yet.
     */
    private boolean invalidateOnSizeChanged = true;
    private boolean pendingInvalidate = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero sizes, so nothing is built until the view has area.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (getBackground() == null || invalidateOnSizeChanged || pendingInvalidate) {
            pendingInvalidate = false;
            buildShadow(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingInvalidate) {
            pendingInvalidate = false;
            buildShadow(right - left, bottom - top);
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChange) {
        this.invalidateOnSizeChanged = invalidateShadowOnSizeChange;
    }


    private void init(Context context, AttributeSet attrs) {
        // Get the shadowRadius, CornerRadius and ShadowColor from the XML
        readAttributes(context, attrs);


        //Set minimum padding based on the offsetX, offsetY and shadowRadius
        int xPad = (int) (shadowRadius + Math.abs(offsetX));
        // Example: shadowRadius 8.5 and offsetY -3 give (int) 11.5 = 11 px at top and bottom; the
        // absolute value reserves room for either direction.
        int yPad = (int) (shadowRadius + Math.abs(offsetY));
        setPadding(xPad, yPad, xPad, yPad);
    }

    @SuppressLint("NewApi")
    private void buildShadow(int width, int height) {

        Bitmap bitmap = drawShadowBitmap(width, height, cornerRadius, shadowRadius, offsetX, offsetY, shadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // API 16 and below go through the older setBackgroundDrawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    // Readattributes from the XML and assign it to the variables and if no attributes set some defualt values to the variables
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = obtainAttributes(context, attrs, AttrIds.StyleableAttrs.ShadowLayout);
        // When this returns early, every value keeps its Java default of 0.
        if (a == null) return;
        try {
            // Each attribute falls back to a dimension or color resource, except the offsets,
            // which default to 0.
            cornerRadius = a.getDimension(0, getResources().getDimension(2131165438));
            shadowRadius = a.getDimension(4, getResources().getDimension(2131165446));
            offsetX = a.getDimension(1, 0);
            offsetY = a.getDimension(2, 0);
            shadowColor = a.getColor(3, getResources().getColor(2131099970));
        } finally {
            a.recycle();
        }
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] styleable) {
        // Obtain a typed array of attributes
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

    @SuppressLint("NewApi")
    private Bitmap drawShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                    float dx, float dy, int shadowColor, int fillColor) {

        // ALPHA_8 stores one alpha byte per pixel, a quarter of the memory of ARGB_8888.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(output);
        // The rect is inset by the blur radius so the blur fits inside the bitmap.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // Both branches shrink the rect by |dy| at top and bottom, keeping it centred, while the
        // shadow layer's own offset shifts the shadow: height 100, shadowRadius 10 and dy 4 give
        // top 14 and bottom 86.
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);


        // In the layout editor the shadow layer is skipped, so only the transparent fill is drawn
        // there.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }


    @Override
    protected int getSuggestedMinimumWidth() {
        // Return zero as minimum width
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Return zero as minimum height
        return 0;
    }

}
