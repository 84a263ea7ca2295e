/*
 * Draws a full-screen ripple: a translucent white circle grows from the target view's center over
 * 800 ms, edged by fading bands, and then a callback runs. The target's position and size are
 * copied in the constructor. The animator is built only after the first global layout, when the
 * maximum radius is computed. A startRipple call that arrives before that layout is deferred and
 * run from the layout listener, and a 480 ms fallback runs the callback if the animation has not
 * started by then.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

public class RippleView extends View {

    private View target;
    private int currentRadius;
    /**
     * The target's left and top relative to its parent, captured once, so later moves of the
     * target are not followed.
     */
    private int[] location = new int[2];
    private int targetWidth;
    private int targetHeight;
    private int maxRadius;
    private Paint fillPaint;
    private Paint strokePaint;

    private ValueAnimator animator;
    private int ringWidth;
    private Runnable endAction;
    private boolean animStarted;
    private boolean startPending;
    private int screenWidth;
    private int screenHeight;

    public RippleView(Context context, View target) {
        super(context);
        this.target = target;
        location[0] = target.getLeft();
        location[1] = target.getTop();
        targetWidth = target.getMeasuredWidth();
        targetHeight = target.getMeasuredHeight();

        ringWidth = DensityUtils.dpToPx(context, 1);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(128);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ringWidth);

        final Point point = DensityUtils.getScreenSize(getContext());
        screenWidth = point.x;
        screenHeight = point.y;

        // 若动画未能按时开始，移除布局监听并直接执行结束回调
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!animStarted) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            }
        }, 480);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Adds the target's size to the farther horizontal and vertical distance to a screen edge,
     * then takes the diagonal. For a 1080x1920 screen and a 150px target at (100,200): dx =
     * 980+150 = 1130, dy = 1720+150 = 1870, radius = 2184.
     */
    public void updateMaxRadius(View targetView) {
        int maxDx;
        int maxDy;
        maxDx = Math.max(screenWidth - location[0], location[0]) + targetWidth;
        maxDy = Math.max(screenHeight - location[1], location[1]) + targetHeight;
        maxRadius = (int) Math.sqrt(maxDx * maxDx + maxDy * maxDy);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final ViewTreeObserver vto = getViewTreeObserver();
                    // Removed first so that it runs once; a deferred start reuses the callback
                    // stored by the earlier startRipple.
                    vto.removeGlobalOnLayoutListener(layoutListener);
                    updateMaxRadius(target);
                    setupAnimator();
                    if (startPending) {
                        startRipple(endAction);
                    }
                    startPending = false;
                }
            };

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The radius follows the interpolated fraction. Alpha uses that fraction passed
                // through EaseMath.linearProgress with 0.4 and 0.9, giving 128 when the result is
                // 0 and 0 when it is 1.
                currentRadius = (int) (maxRadius * fraction);
                fraction = EaseMath.linearProgress(0.4f, 0.9f, fraction);
                final int alpha = (int) ((1 - fraction) * 128f);
                fillPaint.setAlpha(alpha);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always takes the full screen size, so the circle can
        // reach every corner.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawCircle(location[0] + targetWidth / 2,
                location[1] + targetHeight / 2, currentRadius, fillPaint);
        // Draws up to ten 1dp rings outside the fill, each with 10 less alpha than the one before:
        // fill alpha 128 gives 118 down to 28, and 35 gives only three rings. The radius offset
        // places ring i's stroke between currentRadius plus i-1 and i ring widths, so the bands
        // touch without overlapping.
        for (int i = 1; i <= 10; i++) {
            int alpha = fillPaint.getAlpha() - i * 10;
            if (alpha < 0) break;
            strokePaint.setAlpha(alpha);
            canvas.drawCircle(location[0] + targetWidth / 2,
                    location[1] + targetHeight / 2,
                    currentRadius + i * ringWidth - ringWidth / 2,
                    strokePaint);
        }
    }

    public void startRipple(Runnable onAnimationEnd) {
        // Starts only an animator that is built and not yet started; before layout it just marks
        // the start as pending. A call while the animation runs only replaces the end callback.
        if (animator != null && !animator.isStarted()) {
            animator.start();
            animStarted = true;
        } else if (animator == null) {
            startPending = true;
        }
        endAction = onAnimationEnd;
    }
}
