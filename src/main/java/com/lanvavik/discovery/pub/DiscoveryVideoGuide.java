/*
 * Plays a one-shot swipe demonstration over a translucent overlay and hides it on any tap. show
 * tints the views from the theme, records when the guide was shown and registers a one-time layout
 * callback. Only inside that callback are the frame, slider and hand measured, the hand positioned
 * and the four animations built and started. The animators share circleStartX and handWidth as
 * captured at that moment, and hide or a tap cancels whichever of them have started.
 */
package com.lanvavik.discovery.pub;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.DiscoveryPrefs;
import app.launcher.R;
import app.launcher.RadarTheme;

/**
 * 视频引导页面.
 */
public class DiscoveryVideoGuide extends RelativeLayout implements View.OnClickListener {
    //-----------------------------------View------------------------------------
    // 根视图.
    private View rootView;
    // 滑块背景.
    private ImageView rectangleSlide;
    private ImageView circleSlide;
    // 框架.
    private ImageView frame;
    // 手势view.
    private ImageView handView;
    private TextView  titleView;
    //-----------------------------------View------------------------------------
    // 背景.
    private GradientDrawable rectangleBackground;
    /**
     * Shape backgrounds of the two slider images, kept only when those images' drawables are
     * GradientDrawables so their fill can take the theme color; otherwise null and left untinted.
     */
    private GradientDrawable circleBackground;
    //-----------------------------------动画------------------------------------
    private int circleStartX;
    private int handWidth;

    private ObjectAnimator rectangleAnimOut;
    private ObjectAnimator rectangleAnimBack;
    private ObjectAnimator handAnimLeft;
    private ObjectAnimator handAnimRight;
    //-----------------------------------End------------------------------------

    public DiscoveryVideoGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.discovery_video_guide_root);
        rectangleSlide = (ImageView) findViewById(R.id.discovery_guide_slide_rectangle);
        Drawable background = rectangleSlide.getDrawable();
        if (background instanceof GradientDrawable) {
            rectangleBackground = (GradientDrawable) background;
        }

        circleSlide = (ImageView) findViewById(R.id.discovery_guide_slide_circle);
        background = circleSlide.getDrawable();
        if (background instanceof GradientDrawable) {
            circleBackground = (GradientDrawable) background;
        }

        frame = (ImageView) findViewById(R.id.discovery_guide_operation_frame);
        handView = (ImageView) findViewById(R.id.discovery_guide_slide_hand);
        titleView = (TextView) findViewById(R.id.discovery_guide_title);
    }

    public void show(RadarTheme theme) {
        bindTheme(theme);
        // An ARGB color with alpha 0xE6, so the content behind shows faintly through the overlay.
        setBackgroundColor(0xE6101A1F);

        // 更新引导页展现时间及是否曾经展示过
        DiscoveryPrefs.putLong("sp_key_discovery_video_guide_time", System.currentTimeMillis());
        DiscoveryPrefs.putInt("sp_key_discovery_video_guide_ever", 1);
    }

    /**
     * 绑定主题.
     */
    private void bindTheme(final RadarTheme theme) {
        // The root takes every tap, and onClick hides the guide.
        rootView.setOnClickListener(this);
        // 动画执行时尺寸宽高才会正确，才能更新属性值
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs once per show rather than on every later
                // layout pass.
                frame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 手势view布局调整.
                int[] location = new int[2];
                frame.getLocationInWindow(location);

                circleStartX = circleSlide.getLeft();
                handWidth = handView.getWidth();

                RelativeLayout.LayoutParams handParam = (RelativeLayout.LayoutParams) handView
                        .getLayoutParams();
                if (handParam != null) {
                    // Puts the hand's left edge 80% of its width left of the frame's centre: a
                    // frame at x=100 and 400 wide with a 100-wide hand gives 100 + 200 - 80 = 220.
                    handParam.leftMargin = (int) (location[0]
                            + frame.getWidth() / 2
                            - handView.getWidth() * 0.8F);
                    handView.setLayoutParams(handParam);
                    // 手势图片
                    if (null != theme) {
                        handView.setImageDrawable(theme.getIconDrawable(50));
                    }
                }

                // Started here because the animator ranges use circleStartX and handWidth, which
                // are still zero before layout.
                startAnimations();
            }
        });

        // Theme images and colors are applied at once, before layout; a null theme leaves the
        // inflated defaults.
        if (null != theme) {
            frame.setImageDrawable(theme.getIconDrawable(51));
            handView.setImageDrawable(theme.getIconDrawable(50));
            if (rectangleBackground != null) {
                rectangleBackground.setColor(theme.getColor(0));
            }
            if (circleBackground != null) {
                circleBackground.setColor(theme.getColor(0));
            }
            titleView.setTextColor(theme.getColor(0));
        }
    }

    // 各种动画
    private void startAnimations() {
        // Timeline in ms: hand out left and back 0-1000, slider out 300-1300, hand out right and
        // back 1800-2800, slider back 2100-3100; none repeats.
        handAnimLeft = ObjectAnimator.ofFloat(handView, View.TRANSLATION_X,
                0, -handWidth, 0);
        handAnimLeft.setDuration(1000);
        handAnimLeft.setInterpolator(new DecelerateInterpolator());

        handAnimRight = ObjectAnimator.ofFloat(handView, View.TRANSLATION_X,
                0, handWidth, 0);
        handAnimRight.setDuration(1000);
        handAnimRight.setInterpolator(new DecelerateInterpolator());

        rectangleAnimOut = ObjectAnimator.ofFloat(rectangleSlide, View.TRANSLATION_X,
                0, -circleStartX);
        rectangleAnimOut.setDuration(1000);
        rectangleAnimOut.setInterpolator(new DecelerateInterpolator());
        rectangleAnimOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The circle follows the rectangle's offset, and alpha is the fraction of the
                // distance covered: with circleStartX 200 and offset -50, alpha 0.25 leaves the
                // circle at 0.75 opacity and the rectangle at 0.25, and at the far end only the
                // rectangle shows.
                float translationX = (Float) animation.getAnimatedValue();
                circleSlide.setTranslationX(translationX);
                // 渐变
                float alpha = Math.abs(translationX) / circleStartX;
                circleSlide.setAlpha(1.0F - alpha);
                rectangleSlide.setAlpha(alpha);
            }
        });

        rectangleAnimBack = ObjectAnimator.ofFloat(rectangleSlide, View.TRANSLATION_X, -circleStartX, 0F);
        rectangleAnimBack.setDuration(1000);
        rectangleAnimBack.setInterpolator(new DecelerateInterpolator());
        // The same cross-fade as the outward slide, reversed as the offset returns to 0.
        rectangleAnimBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationX = (Float) animation.getAnimatedValue();
                circleSlide.setTranslationX(translationX);
                // 渐变
                float alpha = Math.abs(translationX) / circleStartX;
                circleSlide.setAlpha(1.0F - alpha);
                rectangleSlide.setAlpha(alpha);
            }
        });


        // The start delays set the order, so all four animators can be started together below.
        rectangleAnimOut.setStartDelay(300);
        handAnimRight.setStartDelay(1800);
        rectangleAnimBack.setStartDelay(2100);

        handAnimLeft.start();
        rectangleAnimOut.start();
        handAnimRight.start();
        rectangleAnimBack.start();
    }

    public void cancelAnimations() {
        // isStarted is already true during a start delay, so animators still waiting are cancelled
        // too; the null checks cover a hide before layout has built them.
        if (handAnimLeft != null && handAnimLeft.isStarted()) {
            handAnimLeft.cancel();
        }
        if (rectangleAnimOut != null && rectangleAnimOut.isStarted()) {
            rectangleAnimOut.cancel();
        }
        if (rectangleAnimBack != null && rectangleAnimBack.isStarted()) {
            rectangleAnimBack.cancel();
        }
        if (handAnimRight != null && handAnimRight.isStarted()) {
            handAnimRight.cancel();
        }
    }

    // 引导页是否展示.
    @Override
    public boolean isShown() {
        // Checks only the root's own visibility, not its ancestors as View.isShown does.
        return rootView != null && rootView.getVisibility() == VISIBLE;
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(GONE);
            // Cancelling stops the animators from updating the hidden views.
            cancelAnimations();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the root registers this listener, in bindTheme.
        hide();// 点击任何地方隐藏
    }
}
