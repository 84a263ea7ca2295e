/*
 * A round floating button: a shadow bitmap under a filled circle with an icon-font glyph on top.
 * The attributes give the shadow and the normal and pressed fill colours. Each time the view gets
 * a new size while it has no background, onSizeChanged rebuilds the shadow bitmap and centres the
 * glyph bounds. drawableStateChanged switches the circle's paint colour between pressed and
 * normal.
 */
package com.dalrolin.project_xal.launcher.iconic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.AttrIds;
import app.launcher.BitmapPool;
import app.launcher.DensityUtils;
import app.launcher.IconFontText;

public class ShareFloatView extends View {

    private int normalColor;
    private int pressedColor;
    private int viewWidth;
    private int viewHeight;

    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    private int iconWidth;
    private int iconHeight;

    private BitmapDrawable shadowDrawable;

    private Paint paint;

    private IconFontText textDrawable;

    public ShareFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.ShareFloatView);
        // On this early return init is never run, so paint and textDrawable stay null.
        if (a == null) {
            return;
        }

        // Index 5 is the shadow radius, 2 dpi, 3 dy, 4 the colour, and 0 and 1 the normal and
        // pressed fills. The radius defaults to 2dp.
        shadowRadius = a.getDimension(5, DensityUtils.dpToPx(getContext(), 2));
        shadowDx = a.getDimension(2, 0);
        shadowDy = a.getDimension(3, 0);
        shadowColor = a.getColor(4, 0x88757575);
        normalColor = a.getColor(0, Color.WHITE);
        pressedColor = a.getColor(1, Color.WHITE);

        a.recycle();

        init();
    }

    private void init() {
        textDrawable = new IconFontText(getResources().getString(2131755836));

        // The glyph occupies a fixed 36dp square whatever the view size.
        iconWidth = iconHeight = DensityUtils.dpToPx(getContext(), 36);
        textDrawable.setFilterBitmap(true);

        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        paint.setColor(isPressed() ? pressedColor : normalColor);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The shadow is only built when no background is set, so a view with a background draws no
        // shadow and keeps a zero-sized circle.
        if (w > 0 && h > 0 && getBackground() == null) {
            viewWidth = w;
            viewHeight = h;

            int min = Math.max(w, h);
            final Bitmap bitmap = createShadowBitmap(w, h, min, shadowRadius, shadowDx, shadowDy, shadowColor, 0);
            shadowDrawable = new BitmapDrawable(getResources(), bitmap);
            shadowDrawable.setBounds(0, 0, viewWidth, viewHeight);

            // 微调图标绘制的位置
            int left = (int) ((w - iconWidth) / 2.f) - DensityUtils.dpToPx(getContext(), 1);
            int top = (int) ((h - iconHeight) / 2.f);
            textDrawable.setFilterBitmap(true);
            textDrawable.setBounds(left, top, left + iconWidth, top + iconHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shadowDrawable != null) {
            shadowDrawable.draw(canvas);
        }
        // The circle is drawn inside the shadow inset. With a 120px width and shadowRadius 6 it
        // sits at (60, 60) with radius 54.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - shadowRadius, paint);
        textDrawable.draw(canvas);
    }

    private Bitmap createShadowBitmap(int targetWidth, int targetHeight,
                                      float radius, float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {
        // ALPHA_8 keeps only coverage, so the shadow's shape is stored but not its colour.
        Bitmap output = BitmapPool.obtain(targetWidth, targetHeight, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(output);

        // The rectangle is inset by the blur radius so the blur fits inside the bitmap.
        RectF rect = new RectF(shadowRadius, shadowRadius,
                targetWidth - shadowRadius, targetHeight - shadowRadius);
        // Either sign shrinks both edges by |dy|, e.g. radius 4, dy 2, height 100 gives top 6 and
        // bottom 94.
        if (dy > 0) {
            rect.top = rect.top + dy;
            rect.bottom = rect.bottom - dy;
        } else if (dy < 0) {
            rect.top = rect.top + Math.abs(dy);
            rect.bottom = rect.bottom - Math.abs(dy);
        }
        if (dx > 0) {
            rect.left = rect.left + dx;
            rect.right = rect.right - dx;
        } else if (dx < 0) {
            rect.left = rect.left + Math.abs(dx);
            rect.right = rect.right - Math.abs(dx);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        if (!isInEditMode()) {
            // The shadow layer is skipped in the layout editor, so the rectangle is drawn there
            // without it.
            paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);

        return output;
    }
}
