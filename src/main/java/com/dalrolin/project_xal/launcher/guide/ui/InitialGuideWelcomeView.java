/*
 * Plays a one-time welcome intro by drawing decoded bitmaps straight onto this FrameLayout's
 * canvas and driving them with value animators. Once the first layout has finished, the center
 * emblem and a sliding card fade in while the background slowly zooms. Then a title rises in, four
 * lines trace a frame around a footer icon, and the title and icon fade out. Finally the emblem
 * drops and shrinks, and a white circle grows from the bottom button area until the whole view is
 * white. Update listeners only write shared fields (scales, alphas, offsets, visibility flags) and
 * call invalidate, and onDraw reads those fields; the logo, lines, fade and reveal stages each
 * start the next stage from their end listener unless the hosting activity is finishing or
 * destroyed.
 */
package com.dalrolin.project_xal.launcher.guide.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dalrolin.project_xal.R;

import app.launcher.BitmapUtils;
import app.launcher.LicenseManager;
import app.launcher.DensityUtils;

/**
 * The context must be an Activity, because the stage listeners cast it to Activity in
 * isActivityGone before starting the next stage.
 */
public class InitialGuideWelcomeView extends FrameLayout {
    private Context context;
    /**
     * Resting top of the title bitmap; drawLogo adds logoOffsetY to it while the title rises.
     */
    private int logoY;
    private int footerY;
    private int logoX;
    /**
     * Vertical anchor for the emblem and card, set to a third of the view height in onSizeChanged.
     */
    private int centerY;
    /**
     * Extra downward shift of the title, which goes from 60dp at the start of its animation down
     * to 0.
     */
    private int logoOffsetY;
    /**
     * Resting bounds of the card, centered on (centerX, centerY); the slide-in offsets are
     * measured from here.
     */
    private Rect cardBounds = new Rect();
    /**
     * Bounds where the card is actually drawn. They stay empty until the first slide-in update,
     * and the reveal stage collapses them so the card disappears.
     */
    private Rect animatedCardBounds = new Rect();
    private Rect fullBounds = new Rect();
    /**
     * Square of buttonSize, centered horizontally and bottomMargin above the bottom edge; its top
     * sets how far the emblem drops, and its center is where the white circle starts.
     */
    private Rect buttonBounds = new Rect();
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private Bitmap logoBitmap;
    private Bitmap cardBitmap;
    private Bitmap centerBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap introBitmap;
    private Bitmap footerBitmap;
    private Paint centerPaint;
    private Paint linePaint;
    private Paint logoPaint;
    private Paint footerPaint;
    private Paint bitmapPaint;
    private ValueAnimator slideInAnimator;
    private ValueAnimator logoAnimator;
    private ValueAnimator linesAnimator;
    private ValueAnimator lineFadeAnimator;
    private ValueAnimator revealAnimator;
    private ValueAnimator circleAnimator;
    private ValueAnimator pulseAnimator;
    /**
     * Extra half-size, in pixels, that the emblem has at the start of the slide-in, so it begins
     * larger and shrinks to scale 1.
     */
    private int shiftDistance;
    private int circleRadius;
    private int centerSize;
    private int halfCenterSize;
    private int cardWidth;
    private int cardHeight;
    /**
     * Scale applied to the emblem around (centerX, centerY) and to the card around its own center.
     */
    private float centerScale;
    /**
     * Zoom of the background image, moved from 1 to 1.5 by the pulse animator.
     */
    private float backgroundScale;
    private int centerDrawX;
    private int centerDrawY;
    private int bottomPadding;
    private int logoGap;
    private int textGap;
    private int introWidth;
    private int introHeight;
    private int iconWidth;
    private int iconHeight;
    /**
     * Filled in onSizeChanged, so the entries are null before the first size change; the loops
     * that use them check for null.
     */
    private LineSegment[] lineSegments = new LineSegment[4];
    /**
     * True from resetState until the slide-in ends; while it is set, drawCenter composites the
     * emblem and card through an offscreen layer.
     */
    private boolean fadingIn;
    /**
     * Visibility flags checked at the top of each draw helper; the animation chain turns them on
     * and off.
     */
    private boolean showLogo;
    private boolean showLines;
    private boolean showBackground;
    private boolean showCenter;
    /**
     * Vertical center where the emblem is drawn; it starts at centerY and moves down during the
     * reveal stage.
     */
    private int circleY;
    private int introX;
    private int introY;
    private int accentColor;
    private int lineInset;
    private int bottomMargin;
    private int buttonSize;
    private AnimationCallback callback;


    /**
     * Dimensions are read before the paints and bitmaps because initPaintsAndBitmaps uses
     * accentColor for centerPaint and centerSize for the card and emblem sizes.
     */
    public InitialGuideWelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimensions();
        initPaintsAndBitmaps();
    }

    private void initDimensions() {
        Resources resources = getResources();
        accentColor = resources.getColor(R.color.holo_blue_light);
        shiftDistance = DensityUtils.dpToPx(context, 40.0F);
        centerSize = DensityUtils.dpToPx(context, 78.0F);
        // Integer half, so an odd pixel size rounds down.
        halfCenterSize = centerSize / 2;
        iconWidth = DensityUtils.dpToPx(context, 16.0F);
        lineInset = DensityUtils.dpToPx(context, 6.0F);
        bottomPadding = DensityUtils.dpToPx(context, 24.0F);
        logoGap = DensityUtils.dpToPx(context, 14.0F);
        textGap = DensityUtils.dpToPx(context, 8.0F);
        bottomMargin = resources.getDimensionPixelOffset(R.dimen.btn_size_mini);
        buttonSize = resources.getDimensionPixelOffset(2131165610);
    }

    private void initPaintsAndBitmaps() {
        // ViewGroups skip onDraw by default; clearing the will-not-draw flag is what makes every
        // custom drawing step below run.
        setWillNotDraw(false);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(Color.WHITE);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(accentColor);

        linePaint = new Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.DKGRAY);
        // The line paint starts dark gray, and its alpha is driven entirely by the lines stage.
        linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 0.8F));
        logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        footerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tryme_indicator);
        // The icon size comes from the decoded footer bitmap and sizes the frame of line segments
        // built in onSizeChanged.
        iconWidth = footerBitmap.getWidth();
        iconHeight = footerBitmap.getHeight();
        logoBitmap = loadLogoBitmap();
        cardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_miui_product_card);
        // The card is 60% as wide as the emblem, and its height is scaled by the same ratio to
        // keep its aspect; for example, centerSize 200 gives cardWidth 120, and a 240x160 bitmap
        // gives a ratio of 0.5 and cardHeight 80.
        cardWidth = (int) (centerSize * 0.6F);
        float cardScale1 = cardWidth * 1.0F / cardBitmap.getWidth();
        cardHeight = (int) (cardBitmap.getHeight() * cardScale1);

        centerBitmap = loadCenterBitmap();
        // drawCenter positions this bitmap as if it were centerSize pixels square, offsetting it
        // by centerSize / 2 from its center.
        centerBitmap = LicenseManager.scaleBitmap(centerBitmap, centerSize, centerSize);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha channel, which halves the memory of the
        // full-screen background compared with ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.first_guide_welcome_bg, options);
        introBitmap = loadIntroBitmap();

        // The intro size is kept so that resetState can center the bitmap horizontally.
        introWidth = introBitmap.getWidth();
        introHeight = introBitmap.getHeight();
    }

    private Bitmap loadCenterBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.tryme_logo);
    }

    private Bitmap loadIntroBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.product_card_bg);
    }

    private Bitmap loadLogoBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.tryme_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener removes itself on its first call, so the sequence starts only once, after
        // layout has run onSizeChanged and filled centerY, lineSegments and buttonBounds.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        startAnimations();
                    }
                });
    }

    /**
     * resetState must run first because it copies layout values into the drawing state. The
     * slide-in and logo stages start together, but the logo waits 640ms; the pulse runs alongside
     * for 5 seconds.
     */
    private void startAnimations() {
        resetState();
        startSlideInAnimation();
        startLogoAnimation();
        startPulseAnimation();
    }

    /**
     * Resets paints, flags and positions to the opening frame but does not restart any animator.
     * introX centers the intro bitmap: with width 1080 and introWidth 400, introX = 340. introY
     * places the bitmap's middle bottomPadding above the bottom edge.
     */
    public void resetState() {
        centerPaint.setAlpha(255);
        logoPaint.setAlpha(0);
        linePaint.setAlpha(0);
        footerPaint.setAlpha(0);
        fadingIn = true;
        showLogo = false;
        showLines = false;
        showBackground = true;
        showCenter = true;
        circleY = centerY;
        centerScale = 1.0F;
        introX = centerX - introWidth / 2;
        introY = viewHeight - bottomPadding - introHeight / 2;
    }

    /**
     * The slide-in shrinks the emblem from an enlarged size to scale 1, fades centerPaint from 0
     * to 255, and slides the card from 120dp right and 120dp up into cardBounds over 800ms. It
     * uses accelerating easing, which getAnimatedFraction already reflects.
     */
    private void startSlideInAnimation() {
        int slideDistance = DensityUtils.dpToPx(context, 120.0F);
        slideInAnimator = ValueAnimator.ofFloat(0F, 1F);
        slideInAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float progress = animator.getAnimatedFraction();
                        // Example: with halfCenterSize 39 and shiftDistance 40, progress 0 gives
                        // (39 + 40) / 39 ≈ 2.03, and progress 1 gives exactly 1.
                        centerScale = ((halfCenterSize + shiftDistance * (1F - progress)) * 1F) / halfCenterSize;
                        centerPaint.setAlpha((int) (255F * progress));
                        // offsetX is positive and offsetY is negative before the end, so the card
                        // comes in from the upper right; both reach 0 at progress 1.
                        int offsetX = (int) ((1F - progress) * slideDistance);
                        int offsetY = (int) ((progress - 1F) * slideDistance);
                        animatedCardBounds.set(cardBounds.left + offsetX, cardBounds.top + offsetY, cardBounds.right + offsetX, cardBounds.bottom + offsetY);
                        invalidate();
                    }
                });
        slideInAnimator.addListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Clearing the flag makes drawCenter stop using the layer and SRC_ATOP, so
                        // from this point the card is drawn normally.
                        fadingIn = false;
                    }
                });
        slideInAnimator.setDuration(800);
        slideInAnimator.setInterpolator(new AccelerateInterpolator());
        slideInAnimator.start();
    }

    /**
     * The title rises 60dp while fading from alpha 0 to 255 over 400ms with decelerating easing.
     * It starts 640ms in, overlapping the last part of the slide-in.
     */
    private void startLogoAnimation() {
        int logoOffset = DensityUtils.dpToPx(context, 60.0F);
        logoAnimator = ValueAnimator.ofFloat(0F, 1F);
        logoAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float progress = animator.getAnimatedFraction();
                        // Example: at progress 0.5 the title is still drawn 30dp below logoY.
                        logoOffsetY = (int) (logoOffset * (1F - progress));
                        logoPaint.setAlpha((int) (255F * progress));
                        invalidate();
                    }
                });
        logoAnimator.addListener(
                new AnimatorListenerAdapter() {
                    // The flags are set only when the delayed start actually happens; the lines
                    // and footer stay invisible for now because their paints still have alpha 0.
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        showLines = true;
                        showLogo = true;
                    }

                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // This guard, repeated in each later stage, stops the chain once the
                        // activity is finishing or destroyed.
                        if (isActivityGone()) {
                            return;
                        }
                        startLinesAnimation();
                    }
                });
        logoAnimator.setDuration(400);
        logoAnimator.setInterpolator(new DecelerateInterpolator());
        logoAnimator.setStartDelay(640);
        logoAnimator.start();
    }

    /**
     * Over 600ms of linear time, each of the four segments first draws in and then retracts in the
     * same direction, while the footer icon fades in. Top: grows rightward during 0.2–0.5 and
     * retracts rightward during 0.6–0.9. Left: grows down during 0.1–0.4 and retracts during
     * 0.5–0.8. Bottom: grows leftward during 0–0.3 and retracts during 0.4–0.7. Right: grows up
     * during 0.3–0.6 and retracts during 0.7–1.
     */
    private void startLinesAnimation() {
        linesAnimator = ValueAnimator.ofFloat(0F, 1F);
        linesAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float progress = animator.getAnimatedFraction();
                        footerPaint.setAlpha((int) (255F * progress));
                        float progress1 = progressInRange(0.2F, 0.5F, progress);
                        LineSegment line1 = lineSegments[0];
                        // Example: for a top line from x = 490 with a span of 100, progress 0.35
                        // gives progress1 = 0.5 and currentEndX = 540.
                        line1.currentEndX = (int) (line1.startX + progress1 * line1.getSpanX());
                        float progress2 = progressInRange(0.1F, 0.4F, progress);
                        LineSegment line2 = lineSegments[1];
                        line2.currentEndY = (int) (line2.startY + progress2 * line2.getSpanY());
                        float progress3 = progressInRange(0F, 0.3F, progress);
                        LineSegment line3 = lineSegments[2];
                        // The (1 - progress3) term moves the bottom line's start from endX back to
                        // startX, so it draws right to left.
                        line3.currentStartX = (int) (line3.startX + (1F - progress3) * line3.getSpanX());
                        float progress4 = progressInRange(0.3F, 0.6F, progress);
                        LineSegment line4 = lineSegments[3];
                        // The right line is measured up from endY, so it grows from the bottom
                        // toward startY.
                        line4.currentStartY = (int) (line4.endY - progress4 * line4.getSpanY());
                        float progress5 = progressInRange(0.6F, 0.9F, progress);
                        // The second phase reuses the same four segments and moves their other
                        // end, so each line ends with zero length at the far end of its own
                        // growth; the top line, for example, ends with both points at endX.
                        LineSegment line5 = lineSegments[0];
                        line5.currentStartX = (int) (line5.startX + progress5 * line5.getSpanX());
                        float progress6 = progressInRange(0.5F, 0.8F, progress);
                        LineSegment line6 = lineSegments[1];
                        line6.currentStartY = (int) (line6.startY + progress6 * line6.getSpanY());
                        float progress7 = progressInRange(0.4F, 0.7F, progress);
                        LineSegment line7 = lineSegments[2];
                        line7.currentEndX = (int) (line7.startX + (1F - progress7) * line7.getSpanX());
                        float progress8 = progressInRange(0.7F, 1F, progress);
                        LineSegment line8 = lineSegments[3];
                        line8.currentEndY = (int) (line8.endY - progress8 * line8.getSpanY());
                        // Line alpha ramps up over the first 20% and down over the last 20%.
                        // Between 0.2 and 0.8 it stays fully opaque.
                        if (progress < 0.8F) {
                            float alphaProgress = progressInRange(0F, 0.2F, progress);
                            linePaint.setAlpha((int) (alphaProgress * 255F));
                        } else if (progress >= 0.8F) {
                            float alphaProgress = progressInRange(0.8F, 1F, progress);
                            linePaint.setAlpha((int) ((1F - alphaProgress) * 255F));
                        }
                        invalidate();
                    }
                });
        linesAnimator.addListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (isActivityGone()) {
                            return;
                        }
                        // Each segment is restored to full length, but linePaint alpha is set to 0
                        // so the segments stay invisible. The footer is pinned at full alpha,
                        // which is where the fade starts.
                        for (LineSegment segment : lineSegments) {
                            if (segment != null) {
                                segment.resetToStart();
                            }
                        }
                        linePaint.setAlpha(0);
                        footerPaint.setAlpha(255);
                        startLineFadeAnimation();
                        invalidate();
                    }
                });
        linesAnimator.setDuration(600);
        // A null interpolator makes ValueAnimator run linearly.
        linesAnimator.setInterpolator(null);
        linesAnimator.setStartDelay(200);
        linesAnimator.start();
    }

    /**
     * After a 600ms hold, the title and footer icon fade from 255 to 0 together over 200ms. The
     * end listener then hides them and starts the reveal.
     */
    private void startLineFadeAnimation() {
        lineFadeAnimator = ValueAnimator.ofFloat(0F, 1F);
        lineFadeAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float progress = animator.getAnimatedFraction();
                        logoPaint.setAlpha((int) ((1F - progress) * 255F));
                        footerPaint.setAlpha((int) ((1F - progress) * 255F));
                        invalidate();
                    }
                });
        lineFadeAnimator.addListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (isActivityGone()) {
                            return;
                        }
                        showLogo = false;
                        showLines = false;
                        startRevealAnimation();
                    }
                });
        lineFadeAnimator.setInterpolator(null);
        lineFadeAnimator.setDuration(200);
        lineFadeAnimator.setStartDelay(600);
        lineFadeAnimator.start();
    }

    /**
     * The reveal moves circleY down by up to buttonBounds.top, fades the emblem from 255 to 15,
     * and shrinks it from about 0.933 to 0.6. Example: with buttonBounds.top 1600, progress 0.5
     * gives an offset of 800, alpha 135 and scale ≈ 0.767. The scale pivot stays at centerY, so
     * the visible drop is the offset multiplied by the current scale.
     */
    private void startRevealAnimation() {
        revealAnimator = ValueAnimator.ofFloat(0F, 1F);
        revealAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float progress = animator.getAnimatedFraction();
                        int offset = (int) (buttonBounds.top * progress);
                        float alphaProgress = 1F - progress;
                        centerPaint.setAlpha((int) (240F * alphaProgress + 15F));
                        circleY = centerY + offset;
                        // Setting top and bottom both to 0 makes the rectangle empty, so
                        // drawCenter stops drawing the card.
                        animatedCardBounds.top = 0;
                        animatedCardBounds.bottom = 0;
                        centerScale = 0.6F + alphaProgress / 3F;
                        invalidate();
                    }
                });
        revealAnimator.addListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (isActivityGone()) {
                            return;
                        }
                        // The pulse is stopped here, which also notifies the callback. The emblem
                        // is then hidden before the circle expands.
                        stopPulseAnimation();
                        centerPaint.setAlpha(0);
                        showCenter = false;
                        startCircleAnimation();
                    }
                });
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.setDuration(400);
        revealAnimator.start();
    }

    /**
     * The white circle grows linearly from radius 0 to viewHeight around the button center over
     * 800ms, starting after 160ms. Each fraction is reported to the callback. Because
     * drawCircleOverlay runs last in onDraw, the circle covers everything drawn before it.
     */
    private void startCircleAnimation() {
        circleAnimator = ValueAnimator.ofFloat(0F, 1F);
        circleAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float progress = animator.getAnimatedFraction();
                        circleRadius = (int) (viewHeight * progress);
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                        invalidate();
                    }
                });
        circleAnimator.addListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (isActivityGone()) {
                            return;
                        }
                        // Once showBackground is false, the background, intro bitmap and circle
                        // are no longer drawn, so the white view background keeps the screen
                        // white. The callback gets 1 here again after the last update has already
                        // reported 1.
                        showBackground = false;
                        setBackgroundColor(Color.WHITE);
                        if (callback != null) {
                            callback.onProgress(1F);
                        }
                    }
                });
        circleAnimator.setInterpolator(null);
        circleAnimator.setDuration(800);
        circleAnimator.setStartDelay(160);
        circleAnimator.start();
    }

    /**
     * Zooms the background linearly from 1 to 1.5 once over 5 seconds, with no repeat set. It is
     * cut short by stopPulseAnimation when the reveal ends.
     */
    private void startPulseAnimation() {
        pulseAnimator = ValueAnimator.ofFloat(0F, 1F);
        pulseAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float progress = animator.getAnimatedFraction();
                        backgroundScale = 1F + progress * 0.5F;
                        invalidate();
                    }
                });
        pulseAnimator.setInterpolator(null);
        pulseAnimator.setDuration(5000);
        pulseAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All geometry below depends on the measured size and is rebuilt on every size change,
        // including new LineSegment objects.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        fullBounds.set(0, 0, viewWidth, viewHeight);
        centerX = viewWidth / 2;
        // Multiplying before dividing avoids truncating early; a height of 1800 gives 600.
        centerY = viewHeight * 3 / 9;

        cardBounds.set(
                centerX - cardWidth / 2, centerY - cardHeight / 2,
                centerX + cardWidth / 2, centerY + cardHeight / 2);
        // The title sits logoGap below the emblem's bottom edge (centerY + halfCenterSize), and
        // the footer icon sits textGap below the title.
        logoY = centerY + halfCenterSize + logoGap;
        logoX = centerX - logoBitmap.getWidth() / 2;
        footerY = logoY + logoBitmap.getHeight() + textGap;
        // Four edges framing the footer icon: top, left, bottom, right
        lineSegments[0] = new LineSegment(
                centerX - iconWidth / 2 - lineInset, footerY, centerX + iconWidth / 2 + lineInset, footerY);
        lineSegments[1] = new LineSegment(
                centerX - iconWidth / 2, footerY - lineInset, centerX - iconWidth / 2, footerY + lineInset + iconHeight);
        lineSegments[2] = new LineSegment(
                centerX - iconWidth / 2 - lineInset, iconHeight + footerY, centerX + iconWidth / 2 + lineInset, iconHeight + footerY);
        lineSegments[3] = new LineSegment(
                iconWidth / 2 + centerX, footerY - lineInset, centerX + iconWidth / 2, footerY + lineInset + iconHeight);
        buttonBounds.set(
                centerX - buttonSize / 2, viewHeight - bottomMargin - buttonSize,
                centerX + buttonSize / 2, viewHeight - bottomMargin);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Drawing order sets the layering: the background is drawn first, and the circle overlay is
     * drawn last, on top of everything.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawLines(canvas);
        drawLogo(canvas);
        drawCenter(canvas);
        drawCircleOverlay(canvas);
    }

    private void drawCircleOverlay(Canvas canvas) {
        if (!showBackground) {
            return;
        }
        // bitmapPaint is opaque white, so the growing circle fully covers whatever lies under it.
        canvas.drawCircle(buttonBounds.centerX(), buttonBounds.centerY(), circleRadius, bitmapPaint);
    }

    private void drawBackground(Canvas canvas) {
        if (!showBackground) {
            return;
        }
        canvas.save();
        // The zoom pivots on the view's center. A null source rectangle stretches the whole bitmap
        // into fullBounds. The intro bitmap is drawn after restore, so it is not zoomed.
        canvas.scale(backgroundScale, backgroundScale, centerX, viewHeight / 2);
        canvas.drawBitmap(backgroundBitmap, (Rect) null, fullBounds, bitmapPaint);
        canvas.restore();
        canvas.drawBitmap(introBitmap, introX, introY, bitmapPaint);
    }

    private void drawLogo(Canvas canvas) {
        if (!showLogo) {
            return;
        }
        canvas.save();
        canvas.drawBitmap(logoBitmap, logoX, logoY + logoOffsetY, logoPaint);
        canvas.restore();
    }

    private void drawLines(Canvas canvas) {
        if (!showLines) {
            return;
        }
        for (LineSegment segment : lineSegments) {
            if (segment != null) {
                canvas.drawLine(segment.currentStartX, segment.currentStartY,
                        segment.currentEndX, segment.currentEndY, linePaint);
            }
        }
        // The footer icon is drawn only while the lines are shown, with its alpha taken from
        // footerPaint.
        drawFooter(canvas);
    }

    private void drawFooter(Canvas canvas) {
        // The icon's left edge is centerX - iconWidth / 2 and its top is footerY, which places it
        // exactly inside the frame built in onSizeChanged.
        canvas.drawBitmap(footerBitmap, centerX - iconWidth / 2, footerY, footerPaint);
    }

    /**
     * Draws the emblem at circleY, scaled around (centerX, centerY), and then draws the card at
     * animatedCardBounds, scaled around its own center. Both use centerPaint, so the alpha set by
     * the current stage applies to both.
     */
    private void drawCenter(Canvas canvas) {
        if (!showCenter) {
            return;
        }
        // While fading in, the card is clipped to the center bitmap via an offscreen layer and SRC_ATOP
        int layerSaveCount = canvas.getSaveCount();
        if (fadingIn) {
            // The offscreen layer is composited using centerPaint's current alpha, so the fade
            // applies to the emblem and card as a single unit.
            canvas.saveLayer(0F, 0F, viewWidth, viewHeight, centerPaint, 31);
        }
        canvas.save();
        canvas.scale(centerScale, centerScale, centerX, (float) centerY);
        canvas.drawBitmap(centerBitmap, (float) (centerX - centerSize / 2),
                (float) (circleY - centerSize / 2), centerPaint);
        canvas.restore();
        if (fadingIn) {
            centerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        }
        canvas.save();
        canvas.scale(centerScale, centerScale,
                (float) animatedCardBounds.centerX(), (float) animatedCardBounds.centerY());
        // The bounds are empty before the first slide-in update and after the reveal begins, and
        // in both cases the card is skipped.
        if (!animatedCardBounds.isEmpty()) {
            canvas.drawBitmap(cardBitmap,
                    (float) animatedCardBounds.left, (float) animatedCardBounds.top, centerPaint);
        }
        canvas.restore();
        if (fadingIn) {
            // centerPaint is reused on the next frame for the emblem and the layer, so the
            // SRC_ATOP mode must not stay set on it.
            centerPaint.setXfermode(null);
        }
        if (fadingIn) {
            // Returns to the save count taken before the layer, which closes the layer opened
            // above. It runs only when fadingIn is set, matching the saveLayer call.
            canvas.restoreToCount(layerSaveCount);
        }
    }

    /**
     * After the first call the animator is null, so later calls only notify the callback again;
     * onPulseStopped can therefore be received more than once.
     */
    public void stopPulseAnimation() {
        if (pulseAnimator != null) {
            if (pulseAnimator.isStarted()) {
                pulseAnimator.cancel();
            }
            pulseAnimator = null;
        }
        if (callback != null) {
            callback.onPulseStopped();
        }
    }

    /**
     * The callback may be left null; every use of it is null-checked.
     */
    public void setOnInitialAnimationCallBack(AnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * end() rather than cancel() moves each running animator to its final value and runs its end
     * listeners, and those listeners check isActivityGone before starting another stage. The
     * bitmaps are recycled only after the animators have been ended.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (slideInAnimator != null && slideInAnimator.isStarted()) {
            slideInAnimator.end();
        }
        if (logoAnimator != null && logoAnimator.isStarted()) {
            logoAnimator.end();
        }
        if (linesAnimator != null && linesAnimator.isStarted()) {
            linesAnimator.end();
        }
        if (lineFadeAnimator != null && lineFadeAnimator.isStarted()) {
            lineFadeAnimator.end();
        }
        if (revealAnimator != null && revealAnimator.isStarted()) {
            revealAnimator.end();
        }
        if (circleAnimator != null && circleAnimator.isStarted()) {
            circleAnimator.end();
        }
        if (pulseAnimator != null && pulseAnimator.isStarted()) {
            pulseAnimator.end();
        }
        BitmapUtils.recycleBitmap(backgroundBitmap);
        BitmapUtils.recycleBitmap(logoBitmap);
        BitmapUtils.recycleBitmap(cardBitmap);
        BitmapUtils.recycleBitmap(centerBitmap);
        BitmapUtils.recycleBitmap(footerBitmap);
    }

    /**
     * Returns true for a null context; any other context must be an Activity, or the cast throws.
     */
    private boolean isActivityGone() {
        if (context == null) {
            return true;
        }
        return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
    }

    /**
     * Maps progress linearly onto 0..1 inside [start, end) and clamps outside it; for example,
     * (0.2, 0.5, 0.35) gives 0.5. If start equals end, the comparisons return 0 or 1 before any
     * division, so there is no division by zero.
     */
    public static float progressInRange(float start, float end, float progress) {
        if (progress < start) {
            return 0F;
        } else if (progress >= end) {
            return 1F;
        } else {
            return (progress - start) / (end - start);
        }
    }

    /**
     * onProgress receives the circle stage's fraction from 0 to 1; onPulseStopped is sent from
     * stopPulseAnimation.
     */
    public interface AnimationCallback {
        void onPulseStopped();

        void onProgress(float progress);
    }

    // A line with fixed start/end points and the currently drawn (animated) points
    public static class LineSegment {
        /**
         * The fixed endpoints never change after construction. The current ones are written
         * directly by the outer view during the lines stage and are what drawLines actually draws.
         */
        private int startX;
        private int startY;
        private int endX;
        private int endY;
        private int currentStartX;
        private int currentStartY;
        private int currentEndX;
        private int currentEndY;

        public LineSegment(int startX, int startY, int endX, int endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            resetToStart();
        }

        /**
         * Restores the drawn line to its full length. The constructor relies on this to initialize
         * the current points.
         */
        private void resetToStart() {
            this.currentStartX = this.startX;
            this.currentStartY = this.startY;
            this.currentEndX = this.endX;
            this.currentEndY = this.endY;
        }

        /**
         * For the segments built in onSizeChanged, the spans are never negative: the vertical
         * lines have an X span of 0, and the top line spans iconWidth + 2 * lineInset.
         */
        private int getSpanX() {
            return endX - startX;
        }

        private int getSpanY() {
            return endY - startY;
        }
    }
}
