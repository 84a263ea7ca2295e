/*
 * Builds a guide hint in code: a gradient bar behind an arrow icon and a white label. Its exact
 * size is computed from the label text and fixed dp margins. onMeasure forces that size whatever
 * the parent offers. playEnterAnimation first resets to a collapsed state, then rotates and scales
 * the icon while the bar widens, then fades in the label. showFinalState pins the end state when
 * the set ends.
 */
package com.dalrolin.project_xal.launcher.guide.function.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrolin.xallauncher.R;

import app.launcher.DensityUtils;

/**
 * 智能中心页面的引导View
 */
public class SmartCenterPageGuideView extends FrameLayout {
    private Context context;

    private View expandingBar;
    private TextView labelView;
    private ImageView arrowView;
    private int viewHeight;
    private int expandedWidth;
    private int smallMargin;
    private int labelEndMargin;
    private int iconSize;
    private String labelText;

    public SmartCenterPageGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readDimens();
        buildViews();
    }

    private void readDimens() {
        smallMargin = DensityUtils.dpToPx(context, 5);
        labelEndMargin = DensityUtils.dpToPx(context, 12);
        iconSize = DensityUtils.dpToPx(context, 18);
        // The label string must be read before buildViews, which both sets it and measures it.
        labelText = getResources().getString(R.string.bottombar_guide_to_setting_text);
    }

    private void buildViews() {
        expandingBar = new View(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        expandingBar.setBackground(getResources().getDrawable(R.drawable.rec_top_red_gradient));
        addView(expandingBar, barParams);

        arrowView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = smallMargin;
        Drawable drawable = getResources().getDrawable(R.drawable.bottom_bar_guide_icon);
        arrowView.setImageDrawable(drawable);
        addView(arrowView, iconParams);

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(12f);
        LayoutParams labelParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParam.topMargin = smallMargin;
        labelParam.bottomMargin = smallMargin;
        labelParam.rightMargin = labelEndMargin;
        labelParam.gravity = Gravity.CENTER_VERTICAL;
        // The label starts after the icon plus a gap on each side of it, so the text does not
        // overlap the arrow.
        labelParam.leftMargin = iconSize + smallMargin * 2;
        labelView.setText(labelText);
        addView(labelView, labelParam);

        // The width comes from the paint, not a layout pass. With 18 dp icon, 5 dp gaps and 12 dp
        // end margin at density 1, a 60 px label gives expandedWidth 18+5+5+60+12 = 100 px.
        int labelWidth = (int) labelView.getPaint().measureText(labelText);
        Paint.FontMetrics metrics = labelView.getPaint().getFontMetrics();
        float f = metrics.bottom;
        // FontMetrics.top is negative, so its absolute value plus bottom is the full text height;
        // viewHeight adds the top and bottom margins and truncates to int.
        float v = Math.abs(metrics.top) + f;

        expandedWidth = iconSize + smallMargin + smallMargin + labelWidth + labelEndMargin;
        viewHeight = (int) (v + smallMargin + smallMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are forced to EXACTLY the computed size, so parent constraints are ignored.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(expandedWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetState() {
        // The collapsed state is arrow rotated -180, bar width 0 and label transparent; bar width
        // 0 keeps the gradient hidden until its delayed animator runs.
        arrowView.setRotation(-180);
        LayoutParams params = (LayoutParams) expandingBar.getLayoutParams();
        params.width = 0;
        expandingBar.setLayoutParams(params);
        labelView.setAlpha(0);
    }

    public void playEnterAnimation() {
        resetState();
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, -90, 0);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f);
        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(arrowView, rotation, scaleX, scaleY);
        // A null interpolator makes this animator linear.
        iconAnimator.setInterpolator(null);
        iconAnimator.setDuration(400);
        //背景框宽度展开
        ValueAnimator barAnimator = ValueAnimator.ofFloat(0, 1);
        barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already includes the decelerate interpolator, so at fraction
                // 0.5 with expandedWidth 100 the bar is 50 px wide.
                float value = animation.getAnimatedFraction();
                LayoutParams params = (LayoutParams) expandingBar.getLayoutParams();
                params.width = (int) ((1 - value) * 0 + value * expandedWidth);
                expandingBar.setLayoutParams(params);
            }
        });
        barAnimator.setInterpolator(new DecelerateInterpolator());
        // With the delay, the bar grows from 300 ms to 500 ms after the set starts.
        barAnimator.setStartDelay(300);
        barAnimator.setDuration(200);
        //引导文字透明度变化
        ObjectAnimator labelAnimator = ObjectAnimator.ofFloat(labelView, View.ALPHA, 0, 1f);
        labelAnimator.setInterpolator(null);
        labelAnimator.setStartDelay(100);
        labelAnimator.setDuration(400);

        // Icon and bar start together. The label starts when the icon ends at 400 ms, plus its 100
        // ms delay, so it fades in from 500 ms to 900 ms.
        animatorSet.play(iconAnimator).with(barAnimator).before(labelAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires after a cancel, so the view still ends fully expanded.
                showFinalState();
            }
        });
        animatorSet.start();
    }

    public void showFinalState(){
        // Setting the end values directly keeps the final state correct even if some frames were
        // skipped.
        arrowView.setRotation(0);
        LayoutParams params = (LayoutParams) expandingBar.getLayoutParams();
        params.width = expandedWidth;
        expandingBar.setLayoutParams(params);
        labelView.setAlpha(1f);
    }
}
