/*
 * Draws a rounded button whose background and label depend on an integer state. In state 1 it
 * fills with the left color or a left-to-right gradient. In state 2 it splits the width at the
 * progress percentage, with the button colors on the left and secondColor on the right. In state 3
 * it fills with secondColor. State 2 shows the current text, two small dots and the progress text,
 * and an AnimatorSet of two infinite 1243 ms animators slides and fades the dots, invalidating
 * each frame. setState starts or cancels that set, updateProgress and setProgress change the
 * percentage and text, and SavedState carries progress, state and text through instance-state
 * restore.
 */
package com.telderix.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.launcher.DensityUtils;
import app.launcher.Interpolators;
import app.launcher.CallShowResourceIds;

/*
  A custom button with a progress background and an animated two-dot indicator.
  States: 1 plain background, 2 progress with animation, 3 background in the second color.
 */

public class AnimDownloadProgressButton extends AppCompatTextView {

    private Context context;

    private Paint backgroundPaint;
    private volatile Paint textPaint;

    private AnimatorSet animatorSet;
    private Paint leftCirclePaint;
    private Paint rightCirclePaint;
    private CharSequence currentText;
    private CharSequence progressText;

    private int[] gradientColors; // 1st color is the left color, 2nd color is the right color
    private int secondColor; // The second color of gradual change with progress. (The First is left-color)
    private int[] savedGradientColors; // saving gradientColors for resume from press action
    private int textColor;
    private int textCoverColor;
    private int textSize;
    private float radius; // px value for the background corners
    private float gradientFraction;
    private int circleRadius;
    private float circleMargin;
    private float textGap;
    private float leftCircleX;
    private float rightCircleOffset; // right-circle offset from circleMargin

    /*
     * @see {@link #setState(int)}
     */
    private int state = 1;
    /*
     * @see {@link #setProgress(float)}
     */
    private float progress = 0;

    private boolean enablePress;
    private boolean enableTextHierarchy;
    private boolean enableGradient;

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All setup is skipped in the layout editor, so the paints and animators stay null there;
        // onDraw checks isInEditMode the same way before using them.
        if (!isInEditMode()) {
            this.context = context;
            initAttributes(context, attrs); // Sequence of execution: Initialize parameters first, then call initPaints()
            // initAnimators reads circleMargin, which initPaints sets, so calling it earlier would
            // build a dot animation running from 0 to 0.
            initPaints();
            initAnimators();
        }
    }

    @Override
    public void drawableStateChanged() { // Handling press events
        // The first call with pressing enabled copies the unpressed colors into
        // savedGradientColors, and every later call works from that copy, so repeated presses
        // never darken cumulatively.
        super.drawableStateChanged();
        if (enablePress) {
            if (savedGradientColors == null) {
                savedGradientColors = new int[2];
                savedGradientColors[0] = gradientColors[0];
                savedGradientColors[1] = gradientColors[1];
            }
            if (isPressed()) {
                int adjustedStartColor = darkenColor(savedGradientColors[0]);
                int adjustedEndColor = darkenColor(savedGradientColors[1]);
                if (enableGradient) {
                    setGradientColors(adjustedStartColor, adjustedEndColor);
                } else {
                    // With the gradient off, both ends get the darkened start color, so the fill
                    // stays one solid color.
                    setGradientColors(adjustedStartColor, adjustedStartColor);
                }
            } else {
                if (enableGradient) {
                    setGradientColors(savedGradientColors[0], savedGradientColors[1]);
                } else {
                    setGradientColors(savedGradientColors[0], savedGradientColors[0]);
                }
            }
            invalidate();
        }
    }

    /**
     * Reads the styled attributes with fallbacks. The right color and the text color default to
     * the left color, the cover color to white and the second color to light gray. Gradient and
     * press are off by default, and text hierarchy is on.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CallShowResourceIds.Styleable.AnimDownloadProgressButton);
        int defaultLeftBackground = getResources().getColor(CallShowResourceIds.Colors.color_ff7966fe);
        int backgroundLeftColor = typedArray.getColor(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_background_left_color, defaultLeftBackground);
        int backgroundRightColor = typedArray.getColor(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_background_right_color, backgroundLeftColor);
        secondColor = typedArray.getColor(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_background_second_color, Color.LTGRAY);
        radius = typedArray.getDimensionPixelOffset(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_radius, getResources().getDimensionPixelOffset(CallShowResourceIds.Dimens.dimen_5dp));
        textSize = typedArray.getDimensionPixelOffset(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_text_size, getResources().getDimensionPixelOffset(CallShowResourceIds.Dimens.dimen_16sp));
        textColor = typedArray.getColor(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_text_color, backgroundLeftColor);// left background color as default
        textCoverColor = typedArray.getColor(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_text_cover_color, Color.WHITE);
        enableGradient = typedArray.getBoolean(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_enable_gradient, false);
        enablePress = typedArray.getBoolean(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_enable_press, false);
        enableTextHierarchy = typedArray.getBoolean(CallShowResourceIds.Styleable.AnimDownloadProgressButton_progressbar_enable_text_hierarchy, true);
        // With the gradient off, the right attribute is ignored and both entries hold the left
        // color, so code reading either index gets the same fill.
        if (enableGradient) {
            setGradientColors(backgroundLeftColor, backgroundRightColor);
        } else {
            setGradientColors(backgroundLeftColor, backgroundLeftColor);
        }
        // Recycled only after every attribute has been read from the TypedArray.
        typedArray.recycle();
    }

    private void initPaints() {
        // The dots are 1 dp in radius and slide up to 10 dp; textGap of two margins is the space
        // between the current text and the progress text where both dots are drawn.
        circleRadius = DensityUtils.toPx(context, 1f);
        circleMargin = DensityUtils.toPx(context, 10f);
        textGap = circleMargin * 2;
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        leftCirclePaint = new Paint();
        leftCirclePaint.setAntiAlias(true);
        leftCirclePaint.setTextSize(textSize);

        rightCirclePaint = new Paint();
        rightCirclePaint.setAntiAlias(true);
        rightCirclePaint.setTextSize(textSize);

        invalidate();
    }

    /**
     * A new array is allocated on each call, and savedGradientColors is filled by copying values,
     * so the two arrays never share storage.
     */
    private void setGradientColors(int left, int right) {
        gradientColors = new int[2];
        gradientColors[0] = left;
        gradientColors[1] = right;
    }

    private void initAnimators() {
        // The dot offset runs from 0 to circleMargin on a steep ease-out curve, restarting from 0
        // every 1243 ms.
        ValueAnimator circleAnimator = ValueAnimator.ofFloat(0, circleMargin);
        circleAnimator.setInterpolator(new android.view.animation.PathInterpolator(0.11f, 0f, 0.12f, 1f));
        circleAnimator.addUpdateListener(this::updateCirclePosition);

        circleAnimator.setDuration(1243);
        circleAnimator.setRepeatMode(ValueAnimator.RESTART);
        circleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // textAnimator has the same 1243 ms period, and its value from 0 to 1243 is the cycle
        // position that the alpha methods map to fades. Playing both together in one set keeps
        // movement and fading in step.
        ValueAnimator textAnimator = ValueAnimator.ofInt(0, 1243).setDuration(1243);
        textAnimator.addUpdateListener(textAnimator1 -> updateCircleAlphas(textAnimator, textAnimator1));
        textAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both dots start hidden, which matches the alpha both methods return at value 0.
                leftCirclePaint.setAlpha(0);
                rightCirclePaint.setAlpha(0);
            }
        });
        textAnimator.setRepeatMode(ValueAnimator.RESTART);
        textAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(textAnimator, circleAnimator);
    }

    private void updateCirclePosition(ValueAnimator circleAnimator) {
        // Both dots take the same offset, so they stay exactly circleMargin apart. This listener's
        // invalidate is what repaints each frame; the alpha listener does not invalidate.
        leftCircleX = (float) circleAnimator.getAnimatedValue();
        rightCircleOffset = leftCircleX;
        invalidate();
    }

    private void updateCircleAlphas(ValueAnimator textAnimator, ValueAnimator textAnimator1) {
        // The cast to int holds because textAnimator was built with ofInt; the alphas set here are
        // read back by drawForeground on the next draw.
        int progressNum = (int) textAnimator.getAnimatedValue();
        int leftAlpha = computeLeftAlpha(progressNum);
        int rightAlpha = computeRightAlpha(progressNum);
        leftCirclePaint.setAlpha(leftAlpha);
        rightCirclePaint.setAlpha(rightAlpha);
    }

    /*
      Alpha of the right circle over one 1243 ms cycle:
       0~83: fades in, 83~1000: opaque, 1000~1083: fades out, 1083~1243: hidden
 */
    private int computeRightAlpha(int progressNum) {
        int rightAlpha = 255;
        if (progressNum >= 0 && progressNum <= 83) {
            // Example: progressNum 40 gives 40 * 255 / 83 ≈ 122.9, truncated to 122.
            rightAlpha = (int) (progressNum * (255.0 / 83));
        } else if (83 < progressNum && progressNum <= 1000) {
            rightAlpha = 255;
        } else if (1000 < progressNum && progressNum <= 1083) {
            // Example: 1040 gives (1040 - 1083) * 255 / -83 ≈ 132.1, so 132; the value falls from
            // 255 at 1000 to 0 at 1083.
            rightAlpha = (int) ((progressNum - 1083) * (255.0 / -83));
        } else if (1083 < progressNum && progressNum <= 1243) {
            rightAlpha = 0;
        }
        return rightAlpha;
    }

    /*
     Alpha of the left circle over one 1243 ms cycle:
       0~160: hidden, 160~243: fades in, 243~1160: opaque, 1160~1243: fades out
 */
    private int computeLeftAlpha(int progressNum) {
        int leftAlpha = 255;
        if (progressNum >= 0 && progressNum <= 160) {
            leftAlpha = 0;
        } else if (160 < progressNum && progressNum <= 243) {
            // Example: 200 gives (200 - 160) * 255 / 83 ≈ 122.9, so 122. The left dot runs 160 ms
            // behind the right one, so they fade in and out alternately.
            leftAlpha = (int) ((progressNum - 160) * (255.0 / 83));
        } else if (243 < progressNum && progressNum <= 1160) {
            leftAlpha = 255;
        } else if (1160 < progressNum && progressNum <= 1243) {
            // This reaches 0 at 1243, so the left dot is hidden again when the cycle restarts.
            leftAlpha = (int) ((progressNum - 1243) * (255.0 / -83));
        }
        return leftAlpha;
    }


    /**
     * @param color input color
     * @return darker color (HSV color model)
     */
    public int darkenColor(int color) {
        float[] hsvColor = new float[3];
        // Example: a color with HSV value 0.8 comes back with value 0.7 and the same hue and
        // saturation; HSVToColor with no alpha argument returns an opaque color.
        Color.colorToHSV(color, hsvColor);
        hsvColor[2] = hsvColor[2] - 0.1f; // lower the value by 0.1
        return Color.HSVToColor(hsvColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The TextView draws its own text first; drawContent then paints the background and the
        // label over it.
        super.onDraw(canvas);
        if (!isInEditMode()) {
            drawContent(canvas);// Initiating draw by self
        }
    }

    private void drawContent(Canvas canvas) {
        drawBackground(canvas);
        drawForeground(canvas);
    }

    /**
     * The paint is reused across states, so each branch sets or clears the shader it depends on
     * before drawing.
     */
    private void drawBackground(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        // A state other than 1, 2 or 3 draws no background.
        switch (state) {
            case 1:
                if (enableGradient) {
                    LinearGradient linearGradient = new LinearGradient(0, getMeasuredHeight() * .5f, getMeasuredWidth(), getMeasuredHeight() * .5f, gradientColors, null, Shader.TileMode.CLAMP);
                    backgroundPaint.setShader(linearGradient);
                } else {
                    if (backgroundPaint.getShader() != null) {
                        backgroundPaint.setShader(null);
                    }
                    backgroundPaint.setColor(gradientColors[0]);
                }
                canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
                break;
            case 2:
                if (enableGradient) {
                    // gradientFraction is also read by drawForeground, which runs right after this
                    // in drawContent. Example: progress 40 gives 0.4, so the fill runs from the
                    // left color to the right color up to 0.4 and is secondColor from 0.401 to the
                    // right edge.
                    gradientFraction = progress / 100f;
                    int[] progressColors = new int[]{gradientColors[0], gradientColors[1], secondColor};
                    float[] progress_positions = new float[]{0f, gradientFraction, gradientFraction + 0.001f};
                    LinearGradient gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, progressColors, progress_positions, Shader.TileMode.CLAMP);
                    backgroundPaint.setShader(gradient);

                } else {
                    gradientFraction = progress / 100f;
                    // Without gradient, the left color covers 0 up to the fraction and secondColor
                    // starts at fraction + 0.001, so the boundary is a hard edge rather than a
                    // fade.
                    int[] gradients = new int[]{gradientColors[0], secondColor}; // handle gradual color change for mono-color backgrounds when downloading
                    float[] progress_positions = new float[]{gradientFraction, gradientFraction + 0.001f};
                    LinearGradient gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, gradients, progress_positions, Shader.TileMode.CLAMP);
                    backgroundPaint.setColor(gradientColors[0]);
                    backgroundPaint.setShader(gradient);
                }
                canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
                break;
            case 3:
                // The shader is cleared so the solid secondColor takes effect.
                if (backgroundPaint.getShader() != null) {
                    backgroundPaint.setShader(null);
                }
                backgroundPaint.setColor(secondColor);
                canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
                break;
        }
    }

    private void drawForeground(Canvas canvas) {
        float backgroundCenterY = canvas.getHeight() * .5f;
        // Subtracting half of ascent plus descent centers the glyphs vertically on the canvas
        // middle.
        float textY = backgroundCenterY - (textPaint.descent() * .5f + textPaint.ascent() * .5f);

        // Null texts become empty strings so measureText and drawText work before any text has
        // been set.
        if (currentText == null) {
            currentText = "";
        }

        if (progressText == null) {
            progressText = "";
        }

        float originTextWidth = textPaint.measureText(currentText.toString());
        float progressTextWidth = textPaint.measureText(progressText.toString());
        // contentWidth is the full state-2 row, made of the current text, the dot gap and the
        // progress text, which is centered in the view.
        float contentWidth = textGap + originTextWidth + progressTextWidth;
        switch (state) {
            case 1:
            // States 1 and 3 draw only the current text, centered and in the cover color, with no
            // dots or progress text.
            case 3:
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - originTextWidth) * .5f, textY, textPaint);
                break;
            case 2:
                float progressRatio;
                // setColor below also replaces the alpha with the color's own, so the animated
                // alphas are saved here and reapplied before drawing.
                int leftAlpha = leftCirclePaint.getAlpha();
                int rightAlpha = rightCirclePaint.getAlpha();

                if (enableTextHierarchy) { // Text covered by the progress bar is drawn in the cover color, the rest in the text color
                    float progressBarX = getMeasuredWidth() * (gradientFraction);
                    float viewCenterX = getMeasuredWidth() * .5f;
                    float contentLeftX = viewCenterX - contentWidth * .5f;
                    float contentRightX = getMeasuredWidth() * .5f + contentWidth * .5f;

                    // progressRatio is where the progress edge falls inside the row, as a fraction
                    // of contentWidth. Example: width 300, contentWidth 100, fraction 0.5 puts the
                    // edge at 150 and the row at 100 to 200, so (50 - 150 + 150) / 100 = 0.5.
                    progressRatio = (contentWidth * .5f - getMeasuredWidth() * .5f + progressBarX) / contentWidth;
                    if (progressBarX <= contentLeftX) { // <=  contentLeftX, just draw text with text color
                        textPaint.setShader(null);
                        textPaint.setColor(textColor);
                        leftCirclePaint.setColor(textColor);
                        rightCirclePaint.setColor(textColor);
                    } else if (contentLeftX < progressBarX && progressBarX <= contentRightX) { //  contentLeftX~  contentRightX Use horizontal gradient shader to draw overlapping text region corresponding to the progress bar
                        float textStartX = (getMeasuredWidth() - contentWidth) * 0.5f;
                        float textEndX = (getMeasuredWidth() + contentWidth) * 0.5f;
                        // The shader spans exactly the row and switches from the cover color to
                        // the text color at progressRatio with a 0.001 hard edge. Both dot paints
                        // get it too, so the dots split the same way as the text.
                        LinearGradient textGradient = new LinearGradient(textStartX, 0, textEndX, 0, new int[]{textCoverColor, textColor}, new float[]{progressRatio, progressRatio + 0.001f}, Shader.TileMode.CLAMP);
                        textPaint.setColor(textColor);
                        leftCirclePaint.setColor(textColor);
                        rightCirclePaint.setColor(textColor);
                        leftCirclePaint.setShader(textGradient);
                        rightCirclePaint.setShader(textGradient);
                        textPaint.setShader(textGradient);
                    } else { // >  contentRightX, draw text with text cover color
                        textPaint.setShader(null);
                        textPaint.setColor(textCoverColor);
                        leftCirclePaint.setColor(textCoverColor);
                        rightCirclePaint.setColor(textCoverColor);
                        leftCirclePaint.setShader(null);
                        rightCirclePaint.setShader(null);
                    }
                } else { // No hierarchy effect: always draw in textColor
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                    leftCirclePaint.setColor(textColor);
                    rightCirclePaint.setColor(textColor);
                }
                leftCirclePaint.setAlpha(leftAlpha);
                rightCirclePaint.setAlpha(rightAlpha);
                // The current text starts at startX. The left dot sits at circleX plus its offset,
                // the right dot one circleMargin further on, and the progress text begins textGap
                // after circleX.
                float startX = (getMeasuredWidth() - contentWidth) * .5f;
                float circleX = originTextWidth + startX;
                canvas.drawText(currentText.toString(), startX, textY, textPaint);
                canvas.drawCircle(leftCircleX + circleX, textY, circleRadius, leftCirclePaint);
                canvas.drawCircle(circleMargin + circleX + rightCircleOffset, textY, circleRadius, rightCirclePaint);
                canvas.drawText(progressText.toString(), circleX + textGap, textY, textPaint);
                break;
        }
    }

    public int getState() {
        return this.state;
    }

    /**
     * Changes the state; the dot animation runs only in state 2 and is cancelled in states 1 and 3.
     *
     * @param newState new state
     */
    public void setState(int newState) {
        // Calls with the current state do nothing, so the animation is not restarted mid-cycle.
        if (state != newState) {
            this.state = newState;
            invalidate();
            if (newState == 1 || newState == 3) {
                animatorSet.cancel();
            } else if (newState == 2) {
                animatorSet.start();
            }
        }
    }

    public void setCurrentText(CharSequence text) {
        this.currentText = text;
        invalidate();
    }

    @SuppressLint("StringFormatMatches")
    public void updateProgress(String text, float progress) {
        this.currentText = text;
        this.progress = progress;
        // Example: 120 is stored as 100 and -5 as 0. The integer part then fills the format
        // string, and a closing parenthesis is appended.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress >= 100) {
            this.progress = 100;
        }
        progressText = getResources().getString(CallShowResourceIds.Strings.call_show_video_detail_space_format, ((int) this.progress)) +")";
        invalidate();
    }

    public void setEnablePress(boolean enablePress) {
        this.enablePress = enablePress;
    }

    public boolean getEnablePress() {
        return enablePress;
    }

    /*
      The progress value used to draw the background gradient.
     */
    public float getProgress() {
        return progress;
    }

    /*
      Sets the progress without clamping and updates the progress text.
     */
    @SuppressLint("StringFormatMatches")
    public void setProgress(float progress) {
        this.progress = progress;
        // The int cast truncates the displayed number, so 99.9 shows as 99 while the background is
        // drawn at 0.999.
        progressText = getResources().getString(CallShowResourceIds.Strings.call_show_video_detail_space_format, ((int) progress)) +")";
        invalidate();
    }

    public void release() {
        // Cancels the dot animation and removes the listeners registered on the set itself.
        animatorSet.cancel();
        animatorSet.removeAllListeners();
    }

    /**
     * Progress is kept as an int, so a fractional value is truncated across save and restore.
     */
    public static class SavedState extends View.BaseSavedState {
        private int progress;
        private int state;
        private String currentText;

        SavedState(Parcelable superState, int progress, int state, String currentText) {
            super(superState);
            this.progress = progress;
            this.state = state;
            this.currentText = currentText;
        }

        private SavedState(Parcel in) {
            // Fields are read in the same order writeToParcel writes them (progress, state, then
            // text), and the two methods must stay in step.
            super(in);
            progress = in.readInt();
            state = in.readInt();
            currentText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(state);
            out.writeString(currentText);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the SavedState that onSaveInstanceState returns here; any other
        // Parcelable type throws.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = savedState.state;
        this.progress = savedState.progress;
        this.currentText = savedState.currentText;
        // progressText is not saved, so it is rebuilt here with the same format as updateProgress.
        progressText = getResources().getString(CallShowResourceIds.Strings.call_show_video_detail_space_format, savedState.progress) +")";
        // The state is assigned directly rather than through setState, so the dot animation is
        // started here by hand for state 2.
        if (this.state == 2) {
            animatorSet.start();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() { // When the system automatically destroys an Activity to reclaim memory, the data to be saved
        Parcelable superState = super.onSaveInstanceState();
        // A null currentText is saved as an empty string, and progress is saved truncated to int.
        return new SavedState(superState, (int) progress, state, currentText == null ? "" : currentText.toString());
    }

}
