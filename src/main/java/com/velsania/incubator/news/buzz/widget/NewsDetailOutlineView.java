/*
 * Draws a static grey skeleton of a news detail page as filled rectangles, top to bottom: a
 * full-width row, a two-thirds row, a short one-third strip, a large image block, three full-width
 * bars and a final two-thirds bar. Every size comes from dp values converted once in init. The
 * width and height come from onSizeChanged, and onDraw lays each rectangle out below the previous
 * one's bottom edge.
 */
package com.velsania.incubator.news.buzz.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.AppRes;
import app.launcher.ViewUtils;

/**
 * Draws placeholder blocks outlining the layout of a news detail page.
 */
public class NewsDetailOutlineView extends View {

    private int viewWidth;
    private int viewHeight;
    private int margin;
    /**
     * Twice the margin. onDraw uses it as the gap between groups of blocks, while a single margin
     * separates the bars within the last group.
     */
    private int doubleMargin;
    private int rowHeight;
    private int gapHeight;
    private int blockHeight;
    private int barHeight;
    private Paint bgPaint;
    private Paint nightBgPaint;
    /**
     * One Rect is reset and reused for every drawRect call in onDraw, so drawing allocates no
     * rectangles per frame.
     */
    private Rect rect;


    public NewsDetailOutlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailOutlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dimensions and colours are resolved through the application context.
        init(context.getApplicationContext());
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        margin = ViewUtils.dpToPx(context, 16f);
        doubleMargin = margin * 2;
        gapHeight = ViewUtils.dpToPx(context, 12f);
        rowHeight = ViewUtils.dpToPx(context, 48f);
        barHeight = ViewUtils.dpToPx(context, 16f);
        blockHeight = ViewUtils.dpToPx(context, 150f);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(resources.getColor(AppRes.Color.news_ui__news_feed_outline_view_element_bg));
        bgPaint.setStyle(Paint.Style.FILL);
        nightBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightBgPaint.setColor(resources.getColor(AppRes.Color.news_ui__news_feed_outline_view_element_bg_night));
        nightBgPaint.setStyle(Paint.Style.FILL);
        rect = new Rect();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only positive sizes that differ from the old one are stored, so a change to zero keeps
        // the last width or height. onDraw reads these fields, not getWidth or getHeight.
        if (w > 0 && w != oldw) {
            viewWidth = w;
        }
        if (h > 0 && h != oldh)
            viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = viewWidth;
        int h = viewHeight;
        if (w < 0 || h < 0) return;

        int l1, t1, b1, t2, b2;


        int h1 = rowHeight;
        int b = margin + h1;

        // With margin 48px (16dp at 3x density), the first row spans y 48 to 192, because
        // rowHeight is 144px.
        rect.set(margin, margin, w - margin, b);
        canvas.drawRect(rect, bgPaint);

        l1 = margin;
        t1 = b + margin;
        b1 = h1 + t1;
        // Example: a width of 1080 and a margin of 48 give an inner width of 984. Two thirds of
        // that is 656, so the row ends at x 704.
        rect.set(l1, t1, (int) (l1 + 2f * ((w - 2 * margin) / 3f)), b1);
        canvas.drawRect(rect, bgPaint);

        // The short strip is gapHeight tall and sits two margins below the second row.
        t2 = b1 + doubleMargin;
        b2 = t2 + gapHeight;
        rect.set(margin, t2, (int) (margin + ((w - 2 * margin) / 3f)), b2);
        canvas.drawRect(rect, bgPaint);

        int t = b2 + doubleMargin;
        b = t + blockHeight;
        rect.set(margin, t, w - margin, b);
        canvas.drawRect(rect, bgPaint);

        t = b + doubleMargin;
        b = t + barHeight;
        rect.set(margin, t, w - margin, b);
        canvas.drawRect(rect, bgPaint);

        // The last four bars are barHeight tall, with one margin between each. The fourth bar ends
        // at two thirds of the inner width.
        t = b + margin;
        b = t + barHeight;
        rect.set(margin, t, w - margin, b);
        canvas.drawRect(rect, bgPaint);

        t = b + margin;
        b = t + barHeight;
        rect.set(margin, t, w - margin, b);
        canvas.drawRect(rect, bgPaint);

        t = b + margin;
        b = t + barHeight;
        rect.set(margin, t, (int) (margin + 2 * ((w - 2 * margin) / 3f)), b);
        canvas.drawRect(rect, bgPaint);
    }

}
