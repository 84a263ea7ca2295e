/*
 * Plays a canvas-drawn guide in which a finger swipes over an app row and, in the longer variant,
 * a dot slides along a rounded track. init turns fixed dp sizes and styled attributes into layout
 * fields. startAnimation builds one chain of ValueAnimators whose listeners write shared fields:
 * offsets, scale, alphas, reveal radius and dot travel. onDraw reads those fields on every frame.
 * onSizeChanged starts the chain and sets drawable bounds. The AnimatorSet replays itself through
 * resetAnimation while repeatCount allows, and detaching from the window stops it for good.
 */
package org.zenverel.guide;

import androidx.core.graphics.ColorUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.launcher.DensityUtils;
import app.launcher.GuideResources;

public class PermissionAnimatorView extends View {
    private Drawable firstIcon;
    private Drawable secondIcon;
    /**
     * The icon that onDraw paints. It starts as firstIcon, becomes secondIcon when shiftAnimator
     * ends, and goes back to firstIcon in resetAnimation.
     */
    private Drawable currentIcon;
    private Drawable backgroundDrawable;
    private Drawable appBackgroundDrawable;
    private Drawable fingerDrawable;

    private CharSequence firstName;
    private CharSequence secondName;

    private Paint textPaint;
    private Paint dotPaint;
    private AnimatorSet animatorSet;
    private Paint circlePaint, ringPaint;
    private Paint trackPaint;

    private int iconAlpha, circleAlpha;
    /**
     * Top of the row clip rectangle, relative to the row origin. It rests at -rowHeight / 2, and
     * circleGrowAnimator lifts it by up to shiftDistance.
     */
    private float clipOffsetY;
    private RectF clipRect;
    /**
     * Radius of the circle drawn inside the row clip. It grows from 0 to clipRect.width() and is
     * cleared only by resetAnimation.
     */
    private float revealRadius;

    private Context context;
    private int dotRadius;
    private RectF trackRect;
    private float trackRadius; // 圆角

    /**
     * Distance the dot has moved along the track, from 0 to trackLength - dotRadius. onDraw also
     * adds it to the finger's x, so the finger follows the dot.
     */
    private float dotTravel;
    /**
     * Runs from 0 to 1 and scales the halo around the dot up to 1.8 times dotRadius.
     */
    private float ringProgress;
    private int trackLength;
    private int contentOffsetY;
    private int viewHeight;
    /**
     * Horizontal offset applied to the icon, the text and the track together. It runs from
     * viewWidth to 0 so the second row slides in from the right.
     */
    private float slideX;
    /**
     * Scale of the finger drawable: 1 at rest and 0.8 while pressing.
     */
    private float scale = 1;
    private float fingerOffsetY, fingerOffsetX;
    private int viewWidth, backgroundWidth, backgroundHeight;
    private int sliderX, rowHeight, iconPadding,iconHeight,iconWidth;
    private CharSequence displayName;
    /**
     * Vertical position of the animated row: two row heights above the bottom of the background.
     */
    private int lowerOffsetY;
    /**
     * Number of replays still left. The end listener decrements it after testing, so a value of 1
     * gives two plays in total.
     */
    private int repeatCount;
    private boolean doubleGuide;
    private int shiftDistance;

    public PermissionAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PermissionAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A value of -1 is mapped to Integer.MAX_VALUE, which in practice makes the guide loop until
     * the view is detached.
     */
    public void setRepeatCount(int repeatCount) {
        if (repeatCount == -1) {
            repeatCount = Integer.MAX_VALUE;
        }
        this.repeatCount = repeatCount;
    }

    /**
     * The setters only store values. Icons and names reach the screen at the next updateLayout or
     * resetAnimation.
     */
    public void setFirstAppIcon(Drawable drawable) {
        firstIcon = drawable;
    }

    public void setSecondAppIcon(Drawable drawable) {
        secondIcon = drawable;
    }

    public void setSecondName(CharSequence name) {
        this.secondName = name;
    }

    public void setFirstName(CharSequence name) {
        this.firstName = name;
    }

    /**
     * This flag is read only by the delayed runnable in startAnimation. It must be set within 300
     * ms of the first size change to take effect.
     */
    public void setDoubleGuide(boolean doubleGuide) {
        this.doubleGuide = doubleGuide;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored. The width scales the background's intrinsic
        // width by the same factor init uses for backgroundWidth, and the height is a fixed
        // dimension.
        viewWidth = (int) (backgroundDrawable.getIntrinsicWidth() * 1.50134f);
        viewHeight = getResources().getDimensionPixelSize(GuideResources.dimen.permission_guide_height);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // startAnimation returns at once when a set already exists, so later size changes only
        // recompute the drawable bounds.
        startAnimation();
        updateLayout();
    }

    private void updateLayout() {
        if (!TextUtils.isEmpty(firstName)) {
            displayName = firstName;
        } else {
            // With no first name set, the app's own label resource is shown instead.
            displayName = context.getResources().getString(context.getApplicationInfo().labelRes);
        }
        currentIcon = firstIcon;
        if (currentIcon != null) {
            // Centres the icon vertically on the row origin. For example, with iconHeight 25 the
            // bounds run from -12 to 13, so the full height is kept even when the value is odd.
            currentIcon.setBounds(0, -iconHeight / 2, iconWidth, iconHeight - iconHeight / 2);

        }
        Log.i("PermissionAnimatorView", "checkRes: " + currentIcon);
        backgroundDrawable.setBounds(0, 0, backgroundWidth, backgroundHeight);
        int appBackgroundWidth = (int) (appBackgroundDrawable.getIntrinsicWidth() * 1.50134f);
        // The height keeps the drawable's intrinsic aspect ratio. The multiplication comes before
        // the integer division so that less precision is lost.
        int appBackgroundHeight = appBackgroundDrawable.getIntrinsicHeight() * appBackgroundWidth / appBackgroundDrawable.getIntrinsicWidth();
        appBackgroundDrawable.setBounds(0, 0, appBackgroundWidth, appBackgroundHeight);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Without attrs, the names and icons stay null and repeatCount stays 0, so the guide plays
        // once unless the setters are used.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, GuideResources.styleable.PermissionAnimatorView);
            firstName = typedArray.getString(GuideResources.styleable.PermissionAnimatorView_guide_first_name);
            secondName = typedArray.getString(GuideResources.styleable.PermissionAnimatorView_guide_second_name);
            firstIcon = typedArray.getDrawable(GuideResources.styleable.PermissionAnimatorView_guide_first_icon);
            secondIcon = typedArray.getDrawable(GuideResources.styleable.PermissionAnimatorView_guide_second_icon);
            // Defaults to one extra replay when the attribute is missing.
            repeatCount = typedArray.getInt(GuideResources.styleable.PermissionAnimatorView_guide_repeat_count, 1);

            typedArray.recycle();
        }
        backgroundDrawable = getResources().getDrawable(GuideResources.drawable.guide_permission_bg);
        appBackgroundDrawable = getResources().getDrawable(GuideResources.drawable.guide_permission_app_bg);
        fingerDrawable = getResources().getDrawable(GuideResources.drawable.guide_permission_finger);
        backgroundWidth = (int) (1.50134f * backgroundDrawable.getIntrinsicWidth());
        // Keeps the background's aspect ratio at the scaled width. The multiplication comes before
        // the division to avoid truncating early.
        backgroundHeight = backgroundWidth * backgroundDrawable.getIntrinsicHeight() / backgroundDrawable.getIntrinsicWidth();
        sliderX = DensityUtils.dpToPx(getContext(), 126);
        rowHeight = DensityUtils.dpToPx(getContext(), 40);

        int rowWidth = DensityUtils.dpToPx(getContext(), 208);
        iconPadding = DensityUtils.dpToPx(getContext(), 10);
        iconHeight = DensityUtils.dpToPx(getContext(), 24);
        iconWidth = iconHeight;
        lowerOffsetY = backgroundHeight - 2 * rowHeight;
        shiftDistance = DensityUtils.dpToPx(getContext(), 8);
        int fingerMarginLeft = DensityUtils.dpToPx(context, 15);
        int fingerMarginTop = DensityUtils.dpToPx(context, 13);
        // Places the finger at fixed margins. onDraw then moves it by translating the canvas, so
        // these bounds never change.
        fingerDrawable.setBounds(fingerMarginLeft, fingerMarginTop, fingerMarginLeft + fingerDrawable.getIntrinsicWidth(),
                fingerMarginTop + fingerDrawable.getIntrinsicHeight());

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimension(GuideResources.dimen.uma_sp14));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xFF1EA598);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0x501FA699);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(0x33FFFFFF);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xFF047368);

        iconAlpha = 255;
        // Integer division keeps the clip exactly rowHeight tall. For example, rowHeight 41 gives
        // a top of -20 and a bottom of 21.
        clipOffsetY = -rowHeight / 2;

        // The vertical position is overwritten every frame by offsetTo in onDraw. Only the width
        // and height matter here.
        clipRect = new RectF(0f, -rowHeight / 2, rowWidth, rowHeight - rowHeight / 2);

        dotRadius = DensityUtils.dpToPx(getContext(), 8);
        trackLength = DensityUtils.dpToPx(getContext(), 24);
        int trackHeight = DensityUtils.dpToPx(getContext(), 10);
        // The track starts dotRadius / 2 to the right of its origin and is centred vertically on
        // it.
        trackRect = new RectF(dotRadius / 2, -trackHeight / 2, trackLength + dotRadius / 2, trackHeight - trackHeight / 2);
        // Half the track height as the corner radius gives fully rounded ends.
        trackRadius = trackRect.height() * 0.5f;
        appBackgroundDrawable.setAlpha(255);
    }

    private void startAnimation() {
        // Builds the set only once per view. onDetachedFromWindow clears it, so a later size
        // change builds a fresh one.
        if (animatorSet != null) {
            return;
        }

        // A negative value that scrolls the content up until only 125 dp of the background remain
        // above the view top.
        int yOffset = -(backgroundHeight - DensityUtils.dpToPx(context, 125));

        // The track, dot and halo stay invisible until shiftAnimator ends.
        trackPaint.setAlpha(0);
        dotPaint.setAlpha(0);
        ringPaint.setAlpha(0);

        ValueAnimator yAnimator = ValueAnimator.ofInt(0, yOffset);
        yAnimator.setDuration(1000);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentOffsetY = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        // Moves the finger up and left by its own intrinsic size. The finger's resting spot lies
        // at the right edge of the view.
        ValueAnimator swipeAnimator = ValueAnimator.ofFloat(0, 1);
        swipeAnimator.setDuration(1000);
        swipeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedFraction();
                fingerOffsetX = -fingerDrawable.getIntrinsicWidth() * progress;
                fingerOffsetY = -fingerDrawable.getIntrinsicHeight() * progress;
                postInvalidate();
            }
        });

        // Shrinks the finger to 0.8 to suggest a press.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 1);
        scaleAnimator.setDuration(400);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                scale = 1f - progress * 0.2f;
                postInvalidate();
            }
        });

        // Grows the reveal circle. The row clip in onDraw keeps the circle inside the row.
        ValueAnimator circleMaskAnimator = ValueAnimator.ofFloat(0, clipRect.width());
        circleMaskAnimator.setDuration(400);
        circleMaskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealRadius = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        // Only the animated fraction is used, so the values 1 to 0 have no effect. The scale rises
        // from 0.8 back to 1.
        ValueAnimator scaleDownAnimator = ValueAnimator.ofFloat(1f, 0f);
        scaleDownAnimator.setDuration(400);
        scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                scale = 0.8f + progress * 0.2f;
                postInvalidate();
            }
        });

        // Fades the icon and the text together from 255 to 0 over 200 ms.
        ValueAnimator iconFadeAnimator = ValueAnimator.ofFloat(0, 1);
        iconFadeAnimator.setDuration(200);
        iconFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                iconAlpha = (int) (255 * (1f - progress));
                textPaint.setAlpha(iconAlpha);
                if (currentIcon != null) {
                    currentIcon.setAlpha(iconAlpha);
                }
                postInvalidate();
            }
        });

        ValueAnimator circleGrowAnimator = ValueAnimator.ofFloat(0, 1);
        circleGrowAnimator.setDuration(200);
        circleGrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // Lifts the clip by up to shiftDistance while the circle's alpha falls from 0x33
                // to 0.
                clipOffsetY = -rowHeight / 2 - shiftDistance * progress;

                circleAlpha = (int) (0x33 * (1f - progress));
                circlePaint.setAlpha(circleAlpha);

                postInvalidate();
            }
        });

        // Scrolls the content a further shiftDistance past yOffset while the app background fades
        // out.
        ValueAnimator shiftAnimator = ValueAnimator.ofInt(yOffset, yOffset - shiftDistance);
        shiftAnimator.setDuration(200);
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentOffsetY = (int) animation.getAnimatedValue();
                float progress = animation.getAnimatedFraction();
                appBackgroundDrawable.setAlpha((int) (255 * (1 - progress)));
                postInvalidate();
            }
        });
        shiftAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                textPaint.setAlpha(255);
                trackPaint.setAlpha(255);
                dotPaint.setAlpha(255);
                ringPaint.setAlpha(0x33);
                clipOffsetY = -rowHeight / 2;
                if (!TextUtils.isEmpty(secondName)) {
                    displayName = secondName;
                }
                if (currentIcon != null) {
                    currentIcon.setAlpha(255);
                }
                currentIcon = secondIcon;
                if (currentIcon != null) {
                    currentIcon.setBounds(0, -iconHeight / 2, iconWidth, iconHeight - iconHeight / 2);
                }
                postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Slides the second row in from the right edge: slideX goes from viewWidth down to 0.
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.setDuration(400);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                slideX = viewWidth * (1f - progress);
                postInvalidate();
            }
        });

        // Presses the finger to 0.8, grows the halo and blends the dot colour from its start
        // colour to white.
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0, 1);
        colorAnimator.setDuration(400);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                scale = 1 - progress * 0.2f;
                ringProgress = progress;

                int color = ColorUtils.blendARGB(0xFF1EA598, 0xFFFFFFFF, progress);
                dotPaint.setColor(color);
                postInvalidate();
            }
        });

        // Moves the dot toward the far end of the track. Subtracting dotRadius keeps the dot
        // inside the track.
        ValueAnimator dotAnimator = ValueAnimator.ofFloat(0, 1);
        dotAnimator.setDuration(400);
        dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                dotTravel = progress * (trackLength - dotRadius);
                postInvalidate();
            }
        });

        // After a 300 ms pause, releases the press and shrinks the halo. It also brings the finger
        // back to rest by running ringProgress from 1 to 0.
        ValueAnimator swipeReturnAnimator = ValueAnimator.ofFloat(0, 1);
        swipeReturnAnimator.setDuration(1000);
        swipeReturnAnimator.setStartDelay(300);
        swipeReturnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                scale = 0.8f + progress * 0.2f;
                ringProgress = 1 - progress;
                fingerOffsetX = -fingerDrawable.getIntrinsicWidth() * ringProgress;
                fingerOffsetY = -fingerDrawable.getIntrinsicHeight() * ringProgress;
                postInvalidate();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The test uses the value before the decrement. A count of 0 therefore ends the
                // loop, and the count never drops below -1.
                if (repeatCount-- > 0) {
                    // Returns the animated fields to their start values; otherwise the replay
                    // would begin from the final frame.
                    resetAnimation();
                    animatorSet.start();
                }
            }
        });

        // The 300 ms delay lets the view appear before the guide starts. The null check covers a
        // detach that happens during the delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == animatorSet) {
                    return;
                }

                if (doubleGuide) {
                    // The full guide plays twelve steps in order, about 6.3 s including the
                    // return's start delay.
                    animatorSet.playSequentially(yAnimator, swipeAnimator, scaleAnimator, circleMaskAnimator, scaleDownAnimator, iconFadeAnimator,
                            circleGrowAnimator, shiftAnimator,
                            slideAnimator, colorAnimator, dotAnimator, swipeReturnAnimator);
                    animatorSet.start();
                } else {
                    // The short guide only scrolls, presses, reveals and releases: about 4.1 s.
                    animatorSet.playSequentially(yAnimator, swipeAnimator, scaleAnimator, circleMaskAnimator, swipeReturnAnimator);
                    animatorSet.start();
                }
            }
        }, 300);
    }

    /**
     * Restores the fields the animators change so that a replay starts from the first frame. scale
     * and ringProgress are not touched here because the return step leaves them at 1 and 0.
     */
    public void resetAnimation() {
        dotPaint.setColor(0xFF1EA598);

        contentOffsetY = 0;
        fingerOffsetX = 0;
        fingerOffsetY = 0;
        dotTravel = 0;
        textPaint.setAlpha(255);
        if (currentIcon != null) {
            currentIcon.setAlpha(255);
        }
        // setColor also restores the alpha that circleGrowAnimator faded.
        circlePaint.setColor(0x501FA699);
        revealRadius = 0f;
        clipOffsetY = -rowHeight / 2;
        clipRect.offsetTo(0, -rowHeight / 2);
        appBackgroundDrawable.setAlpha(255);

        slideX = 0f;
        // Hides the track, dot and halo again, as startAnimation does before the first run.
        trackPaint.setAlpha(0);
        dotPaint.setAlpha(0);
        ringPaint.setAlpha(0);
        currentIcon = firstIcon;
        if (currentIcon != null) {
            currentIcon.setBounds(0, -iconHeight / 2, iconWidth, iconHeight - iconHeight / 2);
        }
        // Fall back to the app label, as on first layout, so onDraw never gets a null name
        displayName = !TextUtils.isEmpty(firstName) ? firstName
                : context.getResources().getString(context.getApplicationInfo().labelRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        canvas.save();
        // Scrolls the background, the row and the track together; the finger is drawn after
        // restore and does not move with them.
        canvas.translate(0, contentOffsetY);
        backgroundDrawable.draw(canvas);
        appBackgroundDrawable.draw(canvas);

        //绘制圆球
        canvas.translate(0, lowerOffsetY);
        // The clip is moved every frame so that changes to clipOffsetY take effect, and it keeps
        // the reveal circle inside the row.
        clipRect.offsetTo(0, clipOffsetY);
        canvas.clipRect(clipRect);
        canvas.drawCircle(clipRect.right - trackRect.width(), clipRect.height() / 2f, revealRadius, circlePaint);
        // This translation accumulates, so slideX also shifts the text and the track drawn after
        // the icon.
        canvas.translate(iconPadding + slideX, 0);
        if (currentIcon != null) {
            currentIcon.draw(canvas);
        }
        canvas.translate(iconHeight + iconPadding, 0);
        // Lowers the baseline by half the ascent, which places the text roughly centred on the
        // row's centre line.
        canvas.drawText(displayName, 0, displayName.length(), 0, -textPaint.getFontMetrics().ascent / 2, textPaint);

        canvas.translate(sliderX, 0);
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint);
        // With ringProgress at 0 the halo has zero radius, so nothing is drawn even when ringPaint
        // is visible.
        canvas.drawCircle(dotRadius + dotTravel, 0, dotRadius * 1.8f * ringProgress, ringPaint);
        canvas.drawCircle(dotRadius + dotTravel, 0, dotRadius, dotPaint);
        canvas.restore();
        // The finger is drawn in view coordinates. At rest it sits at viewWidth plus its bounds
        // margin, and the negative offsets and dotTravel then move it.
        canvas.translate(viewWidth + fingerOffsetX + dotTravel, fingerDrawable.getIntrinsicHeight() + fingerOffsetY);
        // Scales around the finger's horizontal centre, one third down from its top.
        canvas.scale(scale, scale, fingerDrawable.getIntrinsicWidth() / 2, fingerDrawable.getIntrinsicHeight() / 3);
        fingerDrawable.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the count and removes the listeners before end(), so ending the set cannot
        // trigger a replay. Setting the set to null makes a pending start runnable return without
        // playing.
        repeatCount = 0;
        if (null != animatorSet) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

}
