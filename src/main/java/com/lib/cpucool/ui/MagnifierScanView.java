/*
 * Draws a shrunken background image with a circular lens that shows the same image larger, under a
 * magnifier image that wanders over it. Sizes, matrices, the clip circle and scanRect are computed
 * on the first draw and kept. startScan sets scanning and redraws. Each onDraw that finds no
 * running leg starts a ValueAnimator toward a random point in scanRect. onAnimationUpdate moves
 * scanX and scanY and redraws, and clears the animator at the end so the next draw starts a new
 * leg.
 */
package com.lib.cpucool.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import app.launcher.ResIds;

public class MagnifierScanView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Bitmap bgBitmap;
    private Bitmap magnifierBitmap;

    float bgOffsetX = 0f, bgOffsetY = 0f, bgScaledWidth = 0f, bgScaledHeight = 0f;
    float zoomOffsetX = 0f, zoomOffsetY = 0f, zoomScaledWidth = 0f, zoomScaledHeight = 0f;
    float fullScale = 1f;
    float zoomScale = 1f;
    /**
     * Time in ms for a leg that crosses the full width or height of scanRect; shorter legs take a
     * proportional share.
     */
    private int scanDurationMs = 2000;

    public void setDuration(int durationMs) {
        this.scanDurationMs = durationMs;
    }

    public MagnifierScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), ResIds.drawable.cpu_temp_scan_bg);
        magnifierBitmap = BitmapFactory.decodeResource(context.getResources(), ResIds.drawable.magnifier);
    }

    private Path clipPath = null;
    private Matrix fullMatrix = null;
    private Matrix zoomMatrix = null;
    private Matrix magnifierMatrix = null;

    private int centerX;
    private int centerY;
    private int clipRadius = 0;
    private float zoomFactor = 1.2f;
    private float heightRatio = 0f;

    @Override
    public void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = bgBitmap.getWidth();
        int bitmapHeight = bgBitmap.getHeight();
        // Background and lens are sized from 90 percent of the view height.
        if (heightRatio <= 0) {
            heightRatio = 0.9f;
        }
        int h = (int) (getWidth() * heightRatio);
        h = (int) (getHeight() * heightRatio);
        if (fullMatrix == null) {
            fullMatrix = new Matrix();
            fullScale = (float) h / (bitmapHeight + 0.f);
            fullMatrix.setScale(fullScale, fullScale);
            zoomScaledHeight = h;
            zoomScaledWidth = (float) (bitmapWidth * fullScale);
        }
        if (zoomMatrix == null) {
            zoomMatrix = new Matrix();
            // Example: a view height of 1000 gives h = 900. A 600-pixel-high bitmap then gets
            // fullScale 1.5 and zoomScale 900 / 720 = 1.25, so the background is 750 high and the
            // lens content is 1.2 times larger.
            zoomScale = (float) h / (bitmapHeight * zoomFactor + 0.f);
            zoomMatrix.setScale(zoomScale, zoomScale);
            bgScaledHeight = (float) (h / zoomFactor);
            bgScaledWidth = (float) (bitmapWidth * zoomScale);
        }
        bgOffsetX = (viewWidth - bgScaledWidth) / 2;
        bgOffsetY = (viewHeight - bgScaledHeight) / 2;
        zoomOffsetX = (viewWidth - zoomScaledWidth) / 2;
        zoomOffsetY = (viewHeight - zoomScaledHeight) / 2;
        if (clipRadius <= 0) {
            // Example: a 200-pixel-wide magnifier gives a radius of 98 and a lens circle of radius
            // 88.2.
            clipRadius = (int) (magnifierBitmap.getWidth() / 2f * 0.98f);
        }
        if (magnifierMatrix == null) {
            magnifierMatrix = new Matrix();
        }
        if (clipPath == null) {
            clipPath = new Path();
            clipPath.addCircle(clipRadius, clipRadius, clipRadius * 0.9f, Path.Direction.CW);
        }
        if (scanRect == null) {
            // area the magnifier center may move in: the view inset by half the magnifier, cut to the background
            Rect r1 = new Rect(magnifierBitmap.getWidth() / 2, magnifierBitmap.getHeight() / 2, viewWidth - magnifierBitmap.getWidth() / 2, viewHeight - magnifierBitmap.getHeight() / 2);
            Rect r2 = new Rect((int) bgOffsetX, (int) bgOffsetY, (int) (bgOffsetX + bgScaledWidth), (int) (bgOffsetY + bgScaledHeight));
            // Intersection of the two rectangles: the larger left and top, the smaller right and
            // bottom.
            int l = r1.left > r2.left ? r1.left : r2.left;
            int t = r1.top > r2.top ? r1.top : r2.top;
            int rr = r1.right > r2.right ? r2.right : r1.right;
            int b = r1.bottom > r2.bottom ? r2.bottom : r1.bottom;
            scanRect = new Rect(l, t, rr, b);
        }
        if (scanX >= 0 && scanY >= 0) {
            centerX = scanX;
            centerY = scanY;
        } else {
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
        }

        canvas.save();
        canvas.translate(bgOffsetX, bgOffsetY);
        canvas.drawBitmap(bgBitmap, zoomMatrix, null);
        canvas.restore();

        canvas.save();
        // The circle is built around (clipRadius, clipRadius), so this shift centers it on the
        // magnifier. The reverse shift returns to view coordinates before the full-size image is
        // drawn.
        canvas.translate(centerX - clipRadius, centerY - clipRadius);
        canvas.clipPath(clipPath);
        canvas.translate(clipRadius - centerX, clipRadius - centerY);
        canvas.translate(zoomOffsetX, zoomOffsetY);
        canvas.drawBitmap(bgBitmap, fullMatrix, null);
        canvas.restore();

        int magnifierX = centerX - magnifierBitmap.getWidth() / 2;
        int magnifierY = centerY - magnifierBitmap.getHeight() / 2;
        canvas.save();
        canvas.translate(magnifierX, magnifierY);
        canvas.drawBitmap(magnifierBitmap, magnifierMatrix, null);
        canvas.restore();

        // A new leg starts only while scanning, and only after the previous leg has cleared the
        // animator.
        if (scanning && scanAnimator == null) {
            int dl = scanRect.left - centerX;
            int dr = scanRect.right - centerX;
            int dt = scanRect.top - centerY;
            int db = scanRect.bottom - centerY;

            // Offsets from the current center to a random point in scanRect; nextInt needs
            // scanRect to be at least one pixel wide and high.
            int dx = random.nextInt(dr - dl) + dl;
            int dy = random.nextInt(db - dt) + dt;
            float w0 = Math.abs(dx) / (scanRect.width() + .0f);
            float h0 = Math.abs(dy) / (scanRect.height() + .0f);
            float w = w0 > h0 ? w0 : h0;

            // Example: for a 400 by 300 scanRect, dx -200 and dy 60 give 0.5 and 0.2, so the leg
            // lasts 0.5 × 2000 = 1000 ms.
            long duration = (long) (scanDurationMs * w);

            startX = centerX;
            startY = centerY;
            deltaX = dx;
            deltaY = dy;
            scanAnimator = ValueAnimator.ofFloat(0.f, 1f);
            scanAnimator.setDuration(duration);
            scanAnimator.addUpdateListener(this);
            scanAnimator.start();
        }
    }

    /**
     * -1 means no leg has run yet, so onDraw centers the magnifier in the view.
     */
    private int scanX = -1;
    private int scanY = -1;
    private int startX = -1;
    private int startY = -1;
    private int deltaX = -1;
    private int deltaY = -1;
    private Rect scanRect = null;
    private ValueAnimator scanAnimator = null;
    private Random random = new Random();
    private boolean scanning = false;

    public void startScan() {
        scanning = true;
        invalidate();
    }

    /**
     * After release the view must not draw again, since onDraw uses both recycled bitmaps.
     */
    public void release() {
        stopScan();
        if (bgBitmap != null) {
            bgBitmap.recycle();
        }
        if (magnifierBitmap != null) {
            magnifierBitmap.recycle();
        }
    }

    public void stopScan() {
        scanning = false;
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        scanAnimator = null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        scanX = (int) (startX + v * deltaX);
        scanY = (int) (startY + v * deltaY);
        // Clearing the animator at the end lets the invalidate below start the next leg while
        // scanning.
        if (v == 1) {
            scanAnimator = null;
        }
        invalidate();
    }

}
