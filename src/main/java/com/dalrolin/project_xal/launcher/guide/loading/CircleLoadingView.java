/*
 * Draws an animated loading indicator: a centered bitmap cross-fades into two white dots, which
 * split apart joined by a curved bridge, spin one full turn, merge back and fade back into the
 * bitmap. start() runs the chain fadeIn, shrink, rotate, expand, fadeOut, in which each animator's
 * end listener launches the next stage, and fadeOut reposts fadeIn after an intermission so the
 * loop repeats. Each stage first checks the running flag, and fadeIn also checks active; when a
 * check fails the stage calls the FinishListener instead of animating. All stages mutate the
 * shared dots, paints and show flags that onDraw reads.
 */
package com.dalrolin.project_xal.launcher.guide.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dalrolin.project_xal.R;

import app.launcher.BitmapUtils;
import app.launcher.CurvePathFactory;
import app.launcher.DensityUtils;
import app.launcher.LicenseManager;

public class CircleLoadingView extends View {

    /**
     * Mutable circle geometry; the two rings serve as fixed reference circles, while the two
     * entries of dots are moved by the animators and drawn.
     */
    static class Dot{
        public int centerX;
        public int centerY;
        public int alpha = 255;
        public int radius;

        Dot(int radius){
            this.radius = radius;
        }
    }

    /**
     * Called when a stage finds the view no longer running, or, before a fade-in, no longer
     * active.
     */
    public interface FinishListener{
        public void onFinished();
    }

    /**
     * Timings in milliseconds: shrink and expand each take 600 and the fades 200, while the
     * intermission is the pause around each fade-in; rotation uses a literal 800.
     */
    private final int MOVEMENT_DURATION_SHRINK = 600;
    private final int MOVEMENT_INTERMISSION = 480;
    private final int DURATION_FADE = 200;

    private Context context;
    private int dotSize, ringSize;
    private Paint dotPaint;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Bitmap centerBitmap;
    private Dot outerRing;
    private Dot innerRing;
    /**
     * setOrbit is the only writer of the dot centers and keeps the two dots diametrically opposite
     * each other.
     */
    private Dot[] dots = new Dot[2];
    private Path path;
    private boolean showPath;
    private boolean showBitmap;
    private int padding;
    private FinishListener listener;
    /**
     * running is cleared by cancel() and stops the loop at the next stage; active is cleared by
     * deactivate() and is checked only before a fade-in, so the current cycle completes first.
     */
    private boolean running;
    private boolean active;
    /**
     * When true, the animators' end listeners return without chaining, so no further stage runs
     * and the FinishListener is not called.
     */
    private boolean cancelled = false;

    private ValueAnimator fadeInAnimator;
    private ValueAnimator shrinkAnimator;
    private ValueAnimator rotateAnimator;
    private ValueAnimator expandAnimator;
    private ValueAnimator fadeOutAnimator;

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSizes();
        initPaints();
    }

    /**
     * Example at density 1: dotSize is 16 px, ringSize 60 px and padding 8 px.
     */
    private void initSizes() {
        dotSize = DensityUtils.dpToPx(context, 16.0f);
        ringSize = DensityUtils.dpToPx(context, 60.0f);
        padding = dotSize / 2;
    }

    private void initPaints() {
        setWillNotDraw(false);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xFFFFFFFF);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(0x30000000);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(0xFFFFFFFF);

        // With those sizes the inner ring has radius 30 and the outer ring radius 38, both
        // centered at (38, 38) in padded coordinates; a dot of radius 8 orbiting at 38 reaches 84,
        // which after the padding translation in onDraw is 92, the measured width.
        innerRing = new Dot(ringSize / 2);
        innerRing.centerX = ringSize / 2 + dotSize / 2;
        innerRing.centerY = ringSize / 2 + dotSize / 2;
        outerRing = new Dot(ringSize / 2 + dotSize / 2);
        outerRing.centerX = ringSize / 2 + dotSize / 2;
        outerRing.centerY = ringSize / 2 + dotSize / 2;

        dots[0] = new Dot(dotSize / 2);
        dots[1] = new Dot(dotSize / 2);

        // Runs reset() once, after the first layout pass; the listener removes itself first so
        // that later layouts do not snap a running animation back to the idle frame.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onFirstLayout();
            }
        });
        centerBitmap = loadBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and forces a fixed square, e.g. 60 + 16 + 2 * 8 = 92 px
        // at density 1, so the outer orbit plus the padding fits.
        int width = ringSize + dotSize + padding * 2;
        int height = ringSize + dotSize + padding * 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Decodes the drawable and passes it to LicenseManager.scaleBitmap with ringSize as both
     * target dimensions.
     */
    private Bitmap loadBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
        return LicenseManager.scaleBitmap(bitmap, ringSize, ringSize);
    }

    private void onFirstLayout() {
        reset();
    }

    /**
     * Puts the view into its idle frame: both dots are stacked on the center with the inner ring's
     * radius, the dots are transparent and the bitmap is opaque, so only the bitmap shows.
     */
    public void reset() {
        showPath = false;
        showBitmap = true;

        setDotRadius(innerRing.radius);
        setOrbit(0, 0);

        dotPaint.setAlpha(0);
        bitmapPaint.setAlpha(255);

        invalidate();
    }

    /**
     * First stage of each cycle, or the end of the loop: when either flag is off, the listener is
     * notified and nothing is scheduled. The animator is built once and reused across cycles until
     * cancel() drops it.
     */
    private void startFadeIn() {
        if (!running || !active){
            if (listener != null){
                listener.onFinished();
            }
            return;
        }
        if (fadeInAnimator == null) {
            fadeInAnimator = ValueAnimator.ofFloat(0, 1);
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    showBitmap = true;
                    float fraction = animation.getAnimatedFraction();
                    // Cross-fade: at fraction 0.25 the bitmap alpha is 191 and the dots' alpha is
                    // 63.
                    bitmapPaint.setAlpha((int) (255 * (1 - fraction)));
                    dotPaint.setAlpha((int) (255 * fraction));
                    invalidate();
                }
            });

            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // cancel(true) ends this animator, which fires this callback; returning here
                    // keeps the chain from continuing.
                    if (cancelled){
                        return;
                    }

                    bitmapPaint.setAlpha(0);
                    dotPaint.setAlpha(255);
                    showBitmap = false;
                    startShrink();

                    invalidate();
                }
            });
            fadeInAnimator.setDuration(DURATION_FADE);
            fadeInAnimator.setInterpolator(null);
            // The start delay holds the bitmap for one intermission before every fade-in,
            // including the first one after start().
            fadeInAnimator.setStartDelay(MOVEMENT_INTERMISSION);
        }
        fadeInAnimator.start();
    }

    private void startShrink() {
        if (!running){
            if (listener != null){
                listener.onFinished();
            }
            return;
        }

        if (shrinkAnimator == null) {
            shrinkAnimator = ValueAnimator.ofFloat(0, 1);
            shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // The dot radius shrinks linearly from the inner ring radius to half a dot
                    // while the orbit grows from 0 to the outer radius and the angle from 0 to 90;
                    // at fraction 0.5 with the example sizes the radius is 8 + 22 * 0.5 = 19 and
                    // the orbit is 19.
                    int radius = (int) (dotSize / 2 + (innerRing.radius - dotSize / 2) * (1 - fraction));
                    setDotRadius(radius);
                    int orbitRadius = (int) (outerRing.radius * fraction);
                    setOrbit(90 * fraction, orbitRadius);
                    // The connecting curve is shown only while the orbit is below 80% of the outer
                    // radius (30.4 px in the example, passed near fraction 0.8); it is rebuilt
                    // every frame from the current dot positions.
                    showPath = outerRing.radius * 0.8f > orbitRadius;
                    if (showPath){
                        path = CurvePathFactory.buildCurvePath(dots[0].centerX, dots[0].centerY, dots[0].radius, 45,
                                dots[1].centerX, dots[1].centerY, dots[1].radius, 45);
                    }
                    invalidate();
                }
            });
            shrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (cancelled){
                        return;
                    }

                    // The bridge is switched off before rotating because the rotate stage does not
                    // rebuild the path.
                    showPath = false;
                    startRotate();
                }
            });
            shrinkAnimator.setInterpolator(null);
            shrinkAnimator.setDuration(MOVEMENT_DURATION_SHRINK);
        }
        shrinkAnimator.start();
    }

    private void startRotate() {
        if (!running){
            if (listener != null){
                listener.onFinished();
            }
            return;
        }

        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0, 1);
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Turns the pair a full 360 degrees at the full outer radius, starting from 90
                    // where shrink left it; the accelerate-decelerate interpolator eases the spin
                    // in and out.
                    float value = 360 * animation.getAnimatedFraction();
                    setAngle(90 + value);
                    invalidate();
                }
            });
            rotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (cancelled){
                        return;
                    }

                    startExpand();
                }
            });
            rotateAnimator.setDuration(800);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        rotateAnimator.start();
    }

    private void startExpand() {
        if (!running){
            if (listener != null){
                listener.onFinished();
            }
            return;
        }

        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofFloat(0, 1);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // Mirror of shrink: the radius grows back to the inner ring radius and the
                    // orbit falls to 0, while the angle continues from 90 to 180 so that the pair
                    // keeps turning as it merges.
                    int radius = (int) (dotSize / 2 + (innerRing.radius - dotSize / 2) * fraction);
                    setDotRadius(radius);
                    int orbitRadius = (int) (outerRing.radius * (1 - fraction));
                    setOrbit(90 + 90 * fraction, orbitRadius);
                    showPath = outerRing.radius * 0.8f > orbitRadius;
                    if (showPath){
                        path = CurvePathFactory.buildCurvePath(dots[0].centerX, dots[0].centerY, dots[0].radius, 45,
                                dots[1].centerX, dots[1].centerY, dots[1].radius, 45);
                    }
                    invalidate();
                }
            });
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (cancelled){
                        return;
                    }

                    startFadeOut();
                    showPath = false;
                }
            });
            expandAnimator.setDuration(MOVEMENT_DURATION_SHRINK);
            expandAnimator.setInterpolator(new DecelerateInterpolator());
        }
        expandAnimator.start();
    }

    private void startFadeOut() {
        if (!running){
            if (listener != null){
                listener.onFinished();
            }
            return;
        }

        if (fadeOutAnimator == null) {
            fadeOutAnimator = ValueAnimator.ofFloat(0, 1);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Reverse cross-fade: the dots fade out as the bitmap fades in.
                    showBitmap = true;

                    float fraction = animation.getAnimatedFraction();
                    bitmapPaint.setAlpha((int) (255 * fraction));
                    dotPaint.setAlpha((int) (255 * (1 - fraction)));
                    invalidate();
                }
            });
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (cancelled){
                        return;
                    }

                    bitmapPaint.setAlpha(255);
                    dotPaint.setAlpha(0);
                    invalidate();

                    // Another intermission passes before startFadeIn, which adds its own start
                    // delay, so the bitmap stays alone for two intermissions (960 ms) between
                    // cycles.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startFadeIn();
                        }
                    }, MOVEMENT_INTERMISSION);
                }
            });
            fadeOutAnimator.setDuration(DURATION_FADE);
            fadeOutAnimator.setInterpolator(null);
        }
        fadeOutAnimator.start();
    }

    private void setDotRadius(int radius) {
        dots[0].radius = radius;
        dots[1].radius = radius;
    }

    private void setAngle(float angle) {
        setOrbit(angle, outerRing.radius);
    }

    /**
     * Places dots[0] at the given angle in degrees and dots[1] opposite it, each orbit pixels from
     * the shared center; with the example sizes, angle 0 and orbit 38 give (76, 38) and (0, 38).
     * The canvas y axis points down, so 90 degrees puts dots[0] below the center.
     */
    private void setOrbit(float angle, int orbit) {
        dots[0].centerX = (int) (outerRing.centerX + orbit * Math.cos(Math.toRadians(angle)));
        dots[0].centerY = (int) (outerRing.centerY + orbit * Math.sin(Math.toRadians(angle)));

        dots[1].centerX = (int) (outerRing.centerX + orbit * Math.cos(Math.toRadians(angle + 180)));
        dots[1].centerY = (int) (outerRing.centerY + orbit * Math.sin(Math.toRadians(angle + 180)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The padding shift keeps dots at the orbit's extreme inside the view; dots are drawn
        // first, then the bridge, then the bitmap on top.
        canvas.translate(padding, padding);
        drawDots(canvas);
        if (showPath) {
            drawPath(canvas);
        }
        if (showBitmap) {
            drawCenterBitmap(canvas);
        }
    }

    private void drawCenterBitmap(Canvas canvas) {
        // Centers the bitmap on the inner ring using its own dimensions, so it stays centered
        // whatever size loadBitmap returns.
        canvas.drawBitmap(centerBitmap, innerRing.centerX - centerBitmap.getWidth() / 2, innerRing.centerY - centerBitmap.getHeight() / 2, bitmapPaint);
    }

    private void drawPath(Canvas canvas) {
        canvas.drawPath(path, dotPaint);
    }

    private void drawDots(Canvas canvas) {
        for (Dot dot : dots) {
            drawDot(canvas, dot, dotPaint);
        }
    }

    private static void drawDot(Canvas canvas, Dot dot, Paint paint) {
        canvas.drawCircle(dot.centerX, dot.centerY, dot.radius, paint);
    }

    /**
     * Clears cancelled so the end listeners chain again, and reloads the bitmap if there is none
     * or it has been recycled, since onDetachedFromWindow passes it to BitmapUtils.recycleBitmap.
     */
    public void start(final FinishListener finishListener) {
        this.listener = finishListener;
        this.running = true;
        this.active = true;
        this.cancelled = false;
        if (centerBitmap == null || centerBitmap.isRecycled()){
            centerBitmap = loadBitmap();
        }
        startFadeIn();
    }

    public void deactivate(){
        // The current cycle still finishes; the next startFadeIn sees active false and reports
        // completion, so the loop ends with the bitmap fully shown.
        this.active = false;
    }

    /**
     * Stops the loop immediately. running is cleared first so that when end() fires a started
     * animator's end listener, the next stage reports completion instead of starting; with cancel
     * true those listeners return early and the FinishListener is not called. The animators that
     * were started are dropped and rebuilt on the next start().
     */
    public void cancel(boolean cancel) {
        cancelled = cancel;
        running = false;
        if (fadeInAnimator != null && fadeInAnimator.isStarted()) {
            fadeInAnimator.end();
            fadeInAnimator = null;
        }
        if (shrinkAnimator != null && shrinkAnimator.isStarted()) {
            shrinkAnimator.end();
            shrinkAnimator = null;
        }
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.end();
            rotateAnimator = null;
        }
        if (expandAnimator != null && expandAnimator.isStarted()) {
            expandAnimator.end();
            expandAnimator = null;
        }
        if (fadeOutAnimator != null && fadeOutAnimator.isStarted()) {
            fadeOutAnimator.end();
            fadeOutAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach may have recycled the bitmap, so it is reloaded for drawing after reattachment.
        if (centerBitmap == null || centerBitmap.isRecycled()){
            centerBitmap = loadBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BitmapUtils.recycleBitmap(centerBitmap);
    }
}
