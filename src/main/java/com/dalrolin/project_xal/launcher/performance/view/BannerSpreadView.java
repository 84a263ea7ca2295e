/*
 * Plays a circular reveal of an inflated banner: the content is captured into a bitmap and drawn
 * through a circle that grows from the banner center, and the real content view is shown once the
 * circle finishes. Construction hides the content and waits for the first global layout to build
 * the animator. start() may be called before or after that point, because a pending request is
 * recorded and replayed once layout is ready. onDraw paints only while a snapshot exists and the
 * reveal has not finished, and detaching recycles the snapshot and cancels the animator.
 */
package com.dalrolin.project_xal.launcher.performance.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.DensityUtils;

public class BannerSpreadView extends FrameLayout {

    private Bitmap snapshot;
    private Paint paint;
    private ValueAnimator revealAnimator;
    private View contentView;
    /**
     * Size of the snapshot and position of the circle center, fixed from the screen width rather
     * than from this view's measured size.
     */
    private int bannerWidth;
    private int bannerHeight;
    private boolean layoutReady;
    /**
     * Set by every start() call; the layout listener checks it to replay a start requested before
     * layout.
     */
    private boolean startPending;
    private boolean revealDone;
    private int revealRadius;

    public BannerSpreadView(Context context) {
        this(context, null);
    }

    public BannerSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        setWillNotDraw(false);
        // Screen width less a 16dp margin on each side; e.g. a 1080px screen at 3x density gives
        // 1080 - 48*2 = 984px.
        bannerWidth = DensityUtils.getScreenSize(context).x - DensityUtils.dpToPx(context, 16.0F) * 2;
        bannerHeight = DensityUtils.dpToPx(context, 68.0F);
        LayoutInflater.from(context).inflate(R.layout.banner_layout2, this);
        contentView = findViewById(R.id.ll_container);
        contentView.setVisibility(INVISIBLE);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Built only now so that the measured size it captures is known; start() does
                // nothing to the animator while it is still null.
                startRevealAnimation();
                layoutReady = true;
                if (startPending) {
                    start();
                }
            }
        });
    }

    private void startRevealAnimation() {
        revealAnimator = ValueAnimator.ofFloat(0, 1);
        revealAnimator.setDuration(480);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        final int cx = getMeasuredWidth();
        final int cy = getMeasuredHeight();
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The halving is integer and happens before scaling: a measured 1000x200 view at
                // fraction 0.5 gives 1000/2*0.5 = 250px.
                revealRadius = (int) (Math.max(cx, cy) / 2 * fraction);
                invalidate();
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onRevealEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void onRevealEnd() {
        revealDone = true;
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    private Bitmap captureView(View view) {
        measureAndLayout(view, bannerWidth, bannerHeight);
        Bitmap bitmap = Bitmap.createBitmap(bannerWidth, bannerHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void measureAndLayout(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int wms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Width is forced to the banner width while height may be at most the banner height, so
        // shorter content leaves the lower rows of the bitmap transparent.
        int hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        view.measure(wms, hms);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (snapshot != null && !snapshot.isRecycled() && !revealDone) {
            // The shader maps the snapshot from the canvas origin, so the circle shows the part of
            // the bitmap it covers; CLAMP repeats edge pixels outside the bitmap.
            canvas.drawCircle(bannerWidth / 2, bannerHeight / 2, revealRadius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleSnapshot();
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
    }

    private void recycleSnapshot() {
        if (snapshot != null) {
            snapshot.recycle();
        }
    }

    public void start() {
        startPending = true;
        if (!layoutReady) {
            return;
        }
        snapshot = captureView(contentView);
        BitmapShader bitmapShader = new BitmapShader(snapshot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        // A repeat call recaptures the snapshot but does not restart a reveal that is already
        // running.
        if (revealAnimator != null && !revealAnimator.isStarted()) {
            revealAnimator.start();
        }
    }
}
