/*
 * Draws a grey placeholder outline of a news feed screen: full and partial text bars, a row of
 * three thumbnails, then a text block beside one right-hand thumbnail. onSizeChanged caches the
 * view size and the thumbnail width, and onDraw reuses one Rect for every shape. All spacing comes
 * from dp values converted once in init. With the default dp values the outline's bottom edge is 7
 * paddings + 3 bars + 2 thumbnails = 112 + 54 + 164 = 330dp from the top, so shorter views clip
 * it.
 */
package com.velsania.incubator.news.photo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.AppRes;
import app.launcher.ViewUtils;

public class NewsFeedOutlineView extends View {
    private int viewWidth;
    private int viewHeight;

    private int padding;
    private int cellWidth;
    private int cellHeight;
    private int barHeight;

    private Paint lightPaint;
    private Paint darkPaint;

    private Rect bounds;

    public NewsFeedOutlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFeedOutlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only resources are read here, so the application context is enough for dp conversion and
        // colors.
        init(context.getApplicationContext());
    }

    private void init(Context context) {
        padding = ViewUtils.dpToPx(context, 16);
        cellHeight = ViewUtils.dpToPx(context, 82);
        barHeight = ViewUtils.dpToPx(context, 18);
        Resources res = context.getResources();

        lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setColor(res.getColor(AppRes.ColorIds.news_ui__news_feed_outline_view_element_bg));
        lightPaint.setStyle(Paint.Style.FILL);

        darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setColor(res.getColor(AppRes.ColorIds.news_ui__news_feed_outline_view_element_bg_night));
        darkPaint.setStyle(Paint.Style.FILL);

        bounds = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && w != oldw) { // changed
            viewWidth = w;
            // Three cells share the width left after four paddings (two outer, two gaps). Example:
            // 1080px wide at 3x density gives padding 48 and cellWidth (1080 - 192) / 3 = 296.
            cellWidth = (int) ((viewWidth - padding * 4) / 3.0f);
        }

        if (h > 0 && h != oldh) {
            viewHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (viewWidth < 0 || viewHeight < 0) {
            return;
        }

        int contentWidth = viewWidth - padding * 2;

        /**
         * first row bar
         */

        int start = padding;
        int end = start + barHeight;
        // Vertical positions run top-down: each start is the previous end plus a padding, and end
        // is start plus the shape's height.
        bounds.set(padding, start, viewWidth - padding, end);
        canvas.drawRect(bounds, lightPaint);

        start = end + padding;
        end = start + barHeight;
        bounds.set(padding, start, (int) (padding + contentWidth / 3.0f * 2), end);
        canvas.drawRect(bounds, lightPaint);

        /**
         * first row news thumbnail
         */
        int col = 0;

        start = end + padding;
        end = start + cellHeight;

        // col++ advances after each use, so the three thumbnails start at padding, padding +
        // (padding + cellWidth), and so on. With the 1080px example these are 48, 392 and 736.
        int left = padding + (padding + cellWidth) * col++;
        int right = left + cellWidth;
        bounds.set(left, start, right, end);
        canvas.drawRect(bounds, lightPaint);

        left = padding + (padding + cellWidth) * col++;
        right = left + cellWidth;

        bounds.set(left, start, right, end);
        canvas.drawRect(bounds, lightPaint);

        left = padding + (padding + cellWidth) * col++;
        // The third cell stretches to the right padding instead of adding cellWidth, which absorbs
        // the rounding lost when cellWidth was truncated.
        right = viewWidth - padding;
        bounds.set(left, start, right, end);
        canvas.drawRect(bounds, lightPaint);

        /**
         * second row bar
         */
        start = end + padding;
        end = start + barHeight;
        bounds.set(padding, start, (int) (padding + contentWidth / 3.0f), end);
        canvas.drawRect(bounds, lightPaint);

        // Triple padding leaves a wider gap before the second row than between the other shapes.
        start = end + padding * 3;
        end = start + barHeight;
        int rowTop = start;

        // Text column width left of the right thumbnail. With the 1080px example, 984 - 48 - 296 =
        // 640, ending at 688 and leaving one padding before the thumbnail at 736.
        int itemwidth = (contentWidth - padding - cellWidth);
        bounds.set(padding, start, padding + itemwidth, end);
        canvas.drawRect(bounds, lightPaint);

        start = end + padding;
        end = start + barHeight;
        bounds.set(padding, start, (int) (padding + itemwidth / 3.0f * 2), end);
        canvas.drawRect(bounds, lightPaint);

        // last bar sits on the bottom edge of the thumbnail
        end = rowTop + cellHeight;
        start = end - barHeight;
        bounds.set(padding, start, (int) (padding + itemwidth / 3.0f), end);
        canvas.drawRect(bounds, lightPaint);

        /**
         * second row right news thumbnail
         */
        left = viewWidth - cellWidth - padding;
        right = left + cellWidth;
        bounds.set(left, rowTop, right, end);
        canvas.drawRect(bounds, lightPaint);
    }
}
