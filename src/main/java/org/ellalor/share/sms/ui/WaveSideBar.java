/*
 * Draws the index strings stacked top to bottom, each centered in an equal slice of the padded
 * height, and maps a touch to an index by dividing its y by that slice height. currentIndex is
 * shared by drawing and touch handling: the matching entry is drawn in fake bold, and a move fires
 * a new selection only when the finger enters a different slice. By default the listener hears on
 * each down and on each slice change; with lazy responding on, it hears once, when the finger
 * lifts.
 */
package org.ellalor.share.sms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.launcher.R;

/**
 * A vertical index bar (A to Z and #, or the items set). Touching it selects the letter under the
 * finger and tells the listener, at once or, with sidebar_lazy_respond, when the finger lifts.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(int index);
    }

    private String[] indexItems;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor;
    private boolean lazyRespond;
    /**
     * -1 means nothing is highlighted; setCurrentIndex accepts any value, and onDraw bolds only an
     * index that matches an entry.
     */
    private int currentIndex = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with the app's full character array; setIndexItems replaces it and turns null
        // into an empty array, so itemHeight and the loops never see null.
        indexItems = context.getResources().getStringArray(R.array.all_char_index_array);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        textColor = Color.GRAY;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBar);
            lazyRespond = a.getBoolean(R.styleable.WaveSideBar_sidebar_lazy_respond, false);
            textColor = a.getColor(R.styleable.WaveSideBar_sidebar_text_color, textColor);
            textSize = a.getDimension(R.styleable.WaveSideBar_sidebar_text_size, textSize);
            a.recycle();
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexItems(String[] items) {
        indexItems = items == null ? new String[0] : items;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener l) {
        listener = l;
    }

    private float itemHeight() {
        // Zero when there are no items, so the count is never a divisor; e.g. 520 px tall with 10
        // px padding top and bottom and 27 items gives 500 / 27 ≈ 18.5 px per slice.
        return indexItems.length == 0 ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexItems.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(textColor);
            paint.setFakeBoldText(i == currentIndex);
            // Centers the glyphs vertically in their slice: ascent is negative, so subtracting
            // (descent + ascent) / 2 moves the baseline down by half the text height.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(indexItems[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        // Gives up on zero height or no items, which also keeps the clamp below from producing -1.
        if (itemHeight <= 0) {
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // Clamps drags above or below the bar to the first or last entry; e.g. y = 600 with 18.5
        // px slices and 27 items gives 32, clamped to 26.
        index = Math.max(0, Math.min(indexItems.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A fresh down always reselects, even on the current slice, so tapping the
                // highlighted letter still notifies the listener.
                if (index != currentIndex || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    setCurrentIndex(index);
                    if (!lazyRespond && listener != null) {
                        listener.onSelectIndexItem(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // In lazy mode only the lift reports, using the slice under the finger at that
                // moment.
                if (lazyRespond && listener != null) {
                    listener.onSelectIndexItem(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
