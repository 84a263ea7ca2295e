// Stand-in for the InkPageIndicator library: one dot per page, the current one filled.
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class InkPageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        // Attributes reach only View: dot size and colours stay fixed here and nothing animates,
        // while the library reads them from its XML attributes.
        super(context, attrs);
    }

    public void setPageCount(int count) {
        pageCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    private float dot() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int d = (int) (dot() * 2);
        setMeasuredDimension(Math.max(1, pageCount * d * 2), d * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = dot();
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(r * 2 + i * r * 4, getHeight() / 2f, r, paint);
        }
    }
}
