/*
 * Drops ten snowflakes down the view and reports the start and end of the fall through
 * SnowFallCallback. startFalling calls onFallStart at once and marks a start as pending. The next
 * onDraw gives each flake its scale, alpha, start delay and an animator from 0 to the view height.
 * From then on each draw paints the moving flakes and redraws, until no animator is started and
 * onFallEnd fires.
 */
package com.lib.cpucool.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import app.launcher.ResIds;

public class SnowFallView extends View {
    public interface SnowFallCallback {
        void onFallStart();

        void onFallEnd();
    }

    private Bitmap snowBitmap = null;
    private boolean running = false;

    private float[] scales = new float[10];
    private long[] durations = new long[10];
    private float[] alphas = new float[10];
    private long[] delays = new long[10];
    private int[] xPositions = new int[10];
    private Matrix[] matrices = new Matrix[10];
    private Paint[] paints = new Paint[10];
    private ValueAnimator[] animators = new ValueAnimator[10];

    public SnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snowBitmap = BitmapFactory.decodeResource(context.getResources(), ResIds.drawable.snow_flake);
    }

    public void startFalling() {
        // A call made while a fall is running is ignored.
        if (running) {
            return;
        }
        running = true;
        startPending = true;
        if (callback != null) {
            callback.onFallStart();
        }
        invalidate();
    }

    private boolean startPending = false;

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (startPending && running) {
            // Flakes sit in columns width/11 apart, e.g. 0, 100 and so on up to 900 for an
            // 1100-pixel view.
            int jw = viewWidth / 11;
            for (int i = 0; i < 10; i++) {
                // One random value sets scale, alpha and delay, so bigger flakes are also more
                // opaque and start later; r = 0.5 gives scale 0.65, alpha 0.6 and an 875 ms delay.
                float r = random.nextFloat();
                float rr = 0.7f * r;
                scales[i] = 0.3f + rr;
                rr = 0.8f * r;
                alphas[i] = 0.2f + rr;
                delays[i] = (long) (1750 * r);
                durations[i] = 3500;

                xPositions[i] = i * jw;
                if (matrices[i] == null) {
                    matrices[i] = new Matrix();
                }
                if (paints[i] == null) {
                    paints[i] = new Paint();
                    paints[i].setAlpha((int) (255 * alphas[i]));
                }
                matrices[i].reset();
                matrices[i].setScale(scales[i], scales[i]);
                animators[i] = ValueAnimator.ofInt(0, viewHeight);
                animators[i].setDuration(durations[i]);
                animators[i].setStartDelay(delays[i]);
                animators[i].start();
            }
            startPending = false;
        }
        if (running) {
            boolean isrunning = false;
            for (int i = 0; i < 10; i++) {
                ValueAnimator a = animators[i];
                // A flake still in its start delay is started but not running, so it is not drawn
                // yet but keeps the fall going.
                if (a.isStarted()) {
                    if (a.isRunning()) {
                        int y = (int) a.getAnimatedValue();
                        canvas.save();
                        canvas.translate(xPositions[i], y);
                        canvas.drawBitmap(snowBitmap, matrices[i], paints[i]);
                        canvas.restore();
                    }
                    isrunning = true;
                }
            }
            // Once every animator has ended, the fall stops and onFallEnd is called from this
            // draw.
            if (!isrunning) {
                running = false;
                if (callback != null) {
                    callback.onFallEnd();
                }
            } else {
                invalidate();
            }
        }
    }

    public void release() {
        snowBitmap.recycle();
    }

    private SnowFallCallback callback;

    private Random random = new Random();

    public void setCallback(SnowFallCallback callback) {
        this.callback = callback;
    }

    /**
     * Base length of one flake's fall; start delays of up to 1750 ms can make the whole fall last
     * longer.
     */
    public long getAnimationDuration() {
        return 3500;
    }
}
