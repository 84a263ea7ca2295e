/*
 * Draws one bitmap inside the view's padding, shrunk to fit with its aspect ratio kept, never
 * enlarged, and centred in the space left. onDraw and getBitmapBounds share one reused destination
 * rectangle, recomputed from the current size on each call.
 */
package com.dalrolin.xallauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a widget preview scaled down to fit inside its padding and centred.
 */
public class WidgetImageView extends View {
    /**
     * Bitmap filtering smooths previews that are drawn smaller than their size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF dstRect = new RectF();
    private Bitmap bitmap;

    public WidgetImageView(Context context) {
        super(context);
    }

    public WidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            updateDstRect();
            canvas.drawBitmap(bitmap, null, dstRect, paint);
        }
    }

    private void updateDstRect() {
        float availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio keeps the aspect, and the cap at 1 keeps small bitmaps at their own
        // size. A 200×100 bitmap in 100×100 of space gets 0.5 and is drawn 100×50, with 25 px
        // above and below.
        float scale = Math.min(1f, Math.min(availWidth / bitmap.getWidth(), availHeight / bitmap.getHeight()));
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        dstRect.left = getPaddingLeft() + (availWidth - width) / 2;
        dstRect.top = getPaddingTop() + (availHeight - height) / 2;
        dstRect.right = dstRect.left + width;
        dstRect.bottom = dstRect.top + height;
    }

    /** Where the preview is drawn, in this view's coordinates. */
    public Rect getBitmapBounds() {
        // With no bitmap set, the bounds stay empty, all zero.
        Rect bounds = new Rect();
        if (bitmap != null) {
            updateDstRect();
            dstRect.round(bounds);
        }
        return bounds;
    }
}
