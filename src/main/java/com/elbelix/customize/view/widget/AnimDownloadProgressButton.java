/*
 * TextView that draws its own rounded background and text according to a state value: 1 is idle, 2
 * downloading, 3 completed. Idle paints the fill colors with centered text; downloading splits the
 * background at the progress fraction between the fill colors and secondColor, and draws the text,
 * two animated dots and a progress label, recoloring them where the fill passes under. Completed
 * paints secondColor with centered text, and setState starts the looping dot animators on entering
 * downloading and cancels them on idle or completed. With enablePress set, pressing darkens the
 * fill colors, and state, progress and text survive instance-state saving.
 */
package com.elbelix.customize.view.widget;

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
import android.widget.TextView;

import app.launcher.DensityUtils;
import androidx.core.view.animation.PathInterpolatorCompat;
import app.launcher.ThemeStoreResourceIds;

public class AnimDownloadProgressButton extends TextView {

    /**
     * Values callers pass to setState; state starts at 1, idle. Any other value draws no
     * background and no text.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_COMPLETED = 3;

    private Paint backgroundPaint, leftDotPaint, rightDotPaint;
    private volatile Paint textPaint;
    private int dotRadius;
    private int textSize;
    private int secondColor;
    /**
     * Index 0 is the left fill color and index 1 the right one, as drawBackground uses them; with
     * gradient off both hold the same color.
     */
    private int[] gradientColors;
    /**
     * Fill colors captured on the first press-state change, so pressing darkens from, and
     * releasing restores, the configured colors rather than already darkened ones.
     */
    private int[] originalColors;
    private int textColor;//文字的颜色
    private int textCoverColor;//文字覆盖的颜色
    private float radius;//背景矩形的圆角
    private boolean enableGradient, enablePress;

    private AnimatorSet animatorSet;
    private float progress = 0;
    /**
     * Set by drawBackground on every downloading draw and read afterwards by drawProgressText, so
     * the background must be drawn first.
     */
    private float progressFraction;
    /**
     * Dot offsets animate between 0 and dotOffsetMax; contentPadding is twice that, the gap
     * between the text and the progress label in which both dots move.
     */
    private float leftDotOffset, rightDotOffset, dotOffsetMax, contentPadding;
    private int maxProgress = 100, minProgress = 0;
    private int state = 1;
    private CharSequence progressText, currentText;
    private Context context;

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Edit mode skips setup, and onDraw skips drawing likewise, so the layout preview shows a
        // plain TextView.
        if (!isInEditMode()) {
            this.context = context;
            readAttributes(context, attrs);
            initPaints();
            createAnimators();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 设置按下时的背景颜色
        if (enablePress) {
            if (originalColors == null) {
                originalColors = new int[2];
                originalColors[0] = gradientColors[0];
                originalColors[1] = gradientColors[1];
            }

            // Pressed: both ends darkened, or only the left color repeated when gradient is off;
            // released: the original colors restored the same way.
            if (isPressed()) {
                int endColorDown = darkenColor(originalColors[0]);
                int startColorDown = darkenColor(originalColors[1]);
                if (enableGradient) {
                    setGradientColors(endColorDown, startColorDown);
                } else {
                    setGradientColors(endColorDown, endColorDown);
                }

            } else {
                if (enableGradient) {
                    setGradientColors(originalColors[0], originalColors[1]);
                } else {
                    setGradientColors(originalColors[0], originalColors[0]);
                }
            }

            invalidate();// 更新绘制
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton);
        // Defaults: left color from the color resource, right color equal to the left, second
        // color light gray, radius 5dp, text size 16sp, text color equal to the left color, cover
        // color white, gradient and press both off.
        int startColor = array.getColor(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_background_left_color, getResources().getColor(ThemeStoreResourceIds.ColorRes.color_ff7966fe));
        int endColor = array.getColor(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_background_right_color, startColor);
        secondColor = array.getColor(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_background_second_color, Color.LTGRAY);
        radius = array.getDimensionPixelOffset(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_radius, getResources().getDimensionPixelOffset(ThemeStoreResourceIds.DimenRes.dimen_5dp));
        textSize = array.getDimensionPixelOffset(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_text_size, getResources().getDimensionPixelOffset(ThemeStoreResourceIds.DimenRes.dimen_16sp));
        textColor = array.getColor(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_text_color, startColor);
        textCoverColor = array.getColor(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_text_cover_color, Color.WHITE);
        enableGradient = array.getBoolean(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_enable_gradient, false);
        enablePress = array.getBoolean(ThemeStoreResourceIds.StyleableRes.AnimDownloadProgressButton_progressbar_enable_press, false);

        // Without gradient both entries get the left color, so drawing and press darkening treat
        // the fill as one solid color.
        if (enableGradient) {
            setGradientColors(startColor, endColor);
        } else {
            setGradientColors(startColor, startColor);
        }
        array.recycle();
    }

    private void initPaints() {
        // Dot radius is 1dp and its travel 10dp, so the padding between text and label is 20dp:
        // the left dot moves across its first half and the right dot across its second.
        dotRadius = DensityUtils.toPx(context, 1.0f);
        dotOffsetMax = DensityUtils.toPx(context, 10.0f);
        contentPadding = dotOffsetMax * 2;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        leftDotPaint = new Paint();
        leftDotPaint.setAntiAlias(true);
        leftDotPaint.setTextSize(textSize);


        rightDotPaint = new Paint();
        rightDotPaint.setAntiAlias(true);
        rightDotPaint.setTextSize(textSize);


        invalidate();
    }

    /**
     * The first argument lands at index 0, the left color, and the second at index 1; a new array
     * is made on each call.
     */
    private void setGradientColors(int endColor, int startColor) {
        gradientColors = new int[2];
        gradientColors[0] = endColor;
        gradientColors[1] = startColor;
    }

    private void createAnimators() {
        // Both dots shift right together from 0 to dotOffsetMax over 1243 ms, then jump back and
        // repeat forever.
        ValueAnimator animator = ValueAnimator.ofFloat(0, dotOffsetMax);
        animator.setInterpolator(PathInterpolatorCompat.create(0.11f, 0f, 0.12f, 1.0f));
        animator.addUpdateListener(animation -> updateDotOffset(animation));
        animator.setDuration(1243);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // Runs 0 to 1243 over the same 1243 ms cycle, so its value serves as a time index into the
        // alpha curves and repeats in step with the offset animator.
        final ValueAnimator fadeInOut = ValueAnimator.ofInt(0, 1243).setDuration(1243);
        fadeInOut.addUpdateListener(animation -> updateDotAlpha(fadeInOut, animation));
        fadeInOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Dots start invisible, matching both alpha curves at index 0.
                leftDotPaint.setAlpha(0);
                rightDotPaint.setAlpha(0);
            }
        });
        fadeInOut.setRepeatMode(ValueAnimator.RESTART);
        fadeInOut.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeInOut, animator);
    }

    private void updateDotOffset(ValueAnimator valueAnimator) {
        leftDotOffset = (float) valueAnimator.getAnimatedValue();
        // Both dots use the same offset; the right one is drawn dotOffsetMax further along.
        rightDotOffset = leftDotOffset;
        invalidate();
    }

    private void updateDotAlpha(ValueAnimator animator1, ValueAnimator animator2) {
        int time = (int) animator1.getAnimatedValue();
        int leftDotAlpha = leftDotAlpha(time);
        int rightDotAlpha = rightDotAlpha(time);

        leftDotPaint.setAlpha(leftDotAlpha);
        rightDotPaint.setAlpha(rightDotAlpha);
    }

    /**
     * Fades in over indices 0 to 83, where 83 steps reach 255, stays opaque to 1000, fades out by
     * 1083 and stays hidden to 1243; index 40 gives 122.
     */
    private int rightDotAlpha(int time) {
        int alpha = 255;
        if (time >= 0 && time <= 83) {
            alpha = (int) (time * 3.072289156626506);
        } else if (83 < time && time <= 1000) {
            alpha = 255;
        } else if (1000 < time && time <= 1083) {
            alpha = (int) ((time - 1083) * -3.072289156626506);
        } else if (1083 < time && time <= 1243) {
            alpha = 0;
        }
        return alpha;
    }

    /**
     * Same curve shifted: hidden to 160, fades in by 243, opaque to 1160, fades out by 1243, so
     * the left dot appears after the right one and vanishes last; index 200 gives 40 steps, 122.
     */
    private int leftDotAlpha(int time) {
        int alpha = 255;
        if (time >= 0 && time <= 160) {
            alpha = 0;
        } else if (160 < time && time <= 243) {
            alpha = (int) ((time - 160) * 3.072289156626506);
        } else if (243 < time && time <= 1160) {
            alpha = 255;
        } else if (1160 < time && time <= 1243) {
            alpha = (int) ((time - 1243) * -3.072289156626506);
        }
        return alpha;
    }

    /**
     * 设置按下时的背景颜色变化规则
     */
    public int darkenColor(int color) {
        // Converts to HSV and lowers the value channel by 0.1, so a value of 0.8 becomes 0.7 while
        // hue and saturation stay.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);// 转为HSV表示的颜色
        hsv[2] -= 0.1f;// 降低亮度
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isInEditMode()) {
            drawContent(canvas);
        }
    }


    private void drawContent(Canvas canvas) {
        //绘制背景
        drawBackground(canvas);
        //绘制文字
        drawProgressText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        RectF bounds = new RectF();

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getMeasuredWidth();
        bounds.bottom = getMeasuredHeight();

        switch (state) {
            case STATE_IDLE:
                // The gradient runs left to right along the vertical middle; with gradient off any
                // earlier shader is cleared, since a shader would override the solid color.
                if (enableGradient) {
                    //创建线性渐变
                    LinearGradient gradient = new LinearGradient(0, getMeasuredHeight() * 0.5f,
                            getMeasuredWidth(), getMeasuredHeight() * 0.5f, gradientColors, null, Shader.TileMode.CLAMP);
                    //设置渐变
                    backgroundPaint.setShader(gradient);
                } else {
                    if (backgroundPaint.getShader() != null) {
                        backgroundPaint.setShader(null);
                    }
                    backgroundPaint.setColor(gradientColors[0]);
                }

                canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
                break;
            case STATE_DOWNLOADING:
                if (enableGradient) {
                    // At progress 40 of 100 the fraction is 0.4: left color at 0, right color at
                    // 0.4, then a hard switch to secondColor at 0.401, which CLAMP extends to the
                    // right edge.
                    progressFraction = progress / (maxProgress + 0.0f);
                    //创建线性渐变
                    LinearGradient progressGradient = new LinearGradient(
                            0, 0, getMeasuredWidth(), 0,
                            new int[]{gradientColors[0], gradientColors[1], secondColor},
                            new float[]{0.0f, progressFraction, progressFraction + 0.001f},
                            Shader.TileMode.CLAMP);
                    //设置渐变
                    backgroundPaint.setShader(progressGradient);
                } else {
                    progressFraction = progress / (maxProgress + 0.0f);

                    // Solid fill: the left color up to the fraction and secondColor after it;
                    // CLAMP repeats the left color before the first stop.
                    LinearGradient progressGradient = new LinearGradient(
                            0, 0, getMeasuredWidth(), 0,
                            new int[]{gradientColors[0], secondColor},
                            new float[]{progressFraction, progressFraction + 0.001f},
                            Shader.TileMode.CLAMP);
                    backgroundPaint.setColor(gradientColors[0]);
                    //设置渐变
                    backgroundPaint.setShader(progressGradient);
                }

                canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
                break;
            case STATE_COMPLETED:
                // Completed uses secondColor alone, the color that marks the unfilled part while
                // downloading.
                if (backgroundPaint.getShader() != null) {
                    backgroundPaint.setShader(null);
                }
                backgroundPaint.setColor(secondColor);
                canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
                break;
            default:
                break;
        }
    }

    private void drawProgressText(Canvas canvas) {
        // Baseline at half the canvas height minus the mean of ascent and descent, which centers
        // the glyphs vertically.
        final float startY = canvas.getHeight() * 0.5f - (textPaint.descent() * 0.5f + textPaint.ascent() * 0.5f);
        float startX;
        float dotStartX;

        // Null texts are replaced with empty strings here, so the measuring and drawing below
        // never see null.
        if (currentText == null) {
            currentText = "";
        }

        if (progressText == null) {
            progressText = "";
        }

        float currentTextWidth = textPaint.measureText(currentText.toString());
        float progressWidth = textPaint.measureText(progressText.toString());
        // The downloading content is the text, the dot gap and the progress label laid out as one
        // centered row.
        float contentWidth = currentTextWidth + contentPadding + progressWidth;

        switch (state) {
            case STATE_IDLE: // 文字居中绘制
            case STATE_COMPLETED: // 文字居中绘制
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - currentTextWidth) * 0.5f, startY, textPaint);

                break;
            case STATE_DOWNLOADING:
                // Pixel position of the fill edge, from the fraction drawBackground just stored.
                float left_filled = getMeasuredWidth() * progressFraction;
                float contentStart = getMeasuredWidth() * 0.5f - contentWidth * 0.5f;
                float contentEnd = getMeasuredWidth() * 0.5f + contentWidth * 0.5f;
                //已添过的屏幕中间 需要多出来的宽度
                float diff = (contentWidth * 0.5f) - (getMeasuredWidth() * 0.5f) + left_filled;
                float fraction = diff / contentWidth;
                // setColor below also resets alpha, so the animated alphas are saved here and put
                // back after the colors change.
                int letDotPaintAlpha = leftDotPaint.getAlpha();
                int rightDotPaintAlpha = rightDotPaint.getAlpha();
                leftDotPaint.setShader(null);
                rightDotPaint.setShader(null);
                // Three cases: a fill edge before the row keeps everything in textColor, an edge
                // inside the row splits each paint at the edge with a hard gradient, and an edge
                // past the row turns everything to the cover color.
                if (left_filled <= contentStart) {
                    //未填充到文字开始的部分
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                    leftDotPaint.setColor(textColor);
                    rightDotPaint.setColor(textColor);
                } else if (contentStart < left_filled && left_filled <= contentEnd) {
                    //填充了部分文字的部分
                    LinearGradient gradient = new LinearGradient(
                            (getMeasuredWidth() - contentWidth) * 0.5f, 0,
                            (getMeasuredWidth() + contentWidth) * 0.5f, 0,
                            new int[]{textCoverColor, textColor},
                            new float[]{fraction, fraction + 0.001f},
                            Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    leftDotPaint.setColor(textColor);
                    rightDotPaint.setColor(textColor);

                    leftDotPaint.setShader(gradient);
                    rightDotPaint.setShader(gradient);

                    textPaint.setShader(gradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                    leftDotPaint.setColor(textCoverColor);
                    rightDotPaint.setColor(textCoverColor);
                }

                leftDotPaint.setAlpha(letDotPaintAlpha);
                rightDotPaint.setAlpha(rightDotPaintAlpha);

                startX = (getMeasuredWidth() - contentWidth) * 0.5f;

                dotStartX = startX + currentTextWidth;

                canvas.drawText(currentText.toString(), startX, startY, textPaint);

                canvas.drawCircle(leftDotOffset + dotStartX, startY, dotRadius, leftDotPaint);

                canvas.drawCircle(dotOffsetMax + dotStartX + rightDotOffset, startY, dotRadius, rightDotPaint);

                canvas.drawText(progressText.toString(), dotStartX + contentPadding, startY, textPaint);

                break;
        }
    }

    /**
     * @return 获取当前状态
     */
    public int getState() {
        return state;
    }

    /**
     * @param state 设置当前状态
     */
    public void setState(int state) {
        // Calls with the current state do nothing, so the animators are not restarted.
        if (this.state != state) {
            this.state = state;
            invalidate();

            // Only idle and completed cancel and only downloading starts; other values leave the
            // animators as they are.
            if (state == STATE_IDLE || state == STATE_COMPLETED) {
                animatorSet.cancel();
            } else if (state == STATE_DOWNLOADING) {
                animatorSet.start();
            }
        }
    }

    /**
     * @param text 显示文字
     */
    public void setCurrentText(CharSequence text) {
        currentText = text;
        invalidate();// 更新
    }

    /**
     * @param text     显示文字
     * @param progress 下载进度
     */
    @SuppressLint("StringFormatMatches")
    public void setProgressWithText(String text, float progress) {
        currentText = text;
        this.progress = progress;
        // Values below minProgress become 0 and values at or above maxProgress become 100; the
        // label is the formatted whole-number progress with ')' appended.
        if (progress < minProgress) {
            this.progress = 0;
        } else if (progress >= maxProgress) {
            this.progress = 100;
        }

        progressText = getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_space_format, (int) this.progress) + ")";
        invalidate();// 更新
    }

    public void setEnablePress(boolean enablePress) {
        this.enablePress = enablePress;
    }

    public boolean getEnablePress() {
        return enablePress;
    }

    /**
     * @return 获取当前进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * @param progress 设置当前进度
     */
    @SuppressLint("StringFormatMatches")
    public void setProgress(float progress) {
        // Stored as given, without the clamping setProgressWithText applies; the label is rebuilt
        // the same way.
        this.progress = progress;

        progressText = getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_space_format, (int) progress) + ")";
        invalidate();// 更新
    }

    public void cancelAnimations() {
        // Stops both dot animators and removes the listeners registered on the set itself.
        animatorSet.cancel();
        animatorSet.removeAllListeners();
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onRestoreInstanceState(Parcelable state) {
        // The saved state is written to the field directly, bypassing setState, so the dot
        // animators are started here when it is downloading.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.state = ss.state;
        this.progress = ss.progress;
        this.currentText = ss.currentText;
        // The label is rebuilt from the saved whole-number progress rather than stored.
        this.progressText = getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_space_format, ss.progress) + ")";
        if (this.state == STATE_DOWNLOADING) {
            animatorSet.start();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Progress is truncated to an int and null text saved as an empty string.
        return new SavedState(superState, (int) progress, state, currentText == null ? "" : currentText.toString());
    }

    public static class SavedState extends BaseSavedState {
        /**
         * Fields are written and read in the order progress, state, text; the parcel constructor
         * and writeToParcel must keep that order.
         */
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
            super(in);
            progress = in.readInt();
            state = in.readInt();
            currentText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progress);
            dest.writeInt(state);
            dest.writeString(currentText);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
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
}
