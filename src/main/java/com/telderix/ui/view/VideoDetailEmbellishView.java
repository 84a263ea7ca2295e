/*
 * Shows caller details (icon, name, number) and an animated answer icon whose animator comes from
 * ShakeAnimator. The views are inflated and looked up before the animator is created, because the
 * animator targets answerIconView. startAnimation and stopAnimation check isRunning, so calling
 * either one twice in a row changes nothing.
 */
package com.telderix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.CallShowResources;
import app.launcher.ShakeAnimator;

public class VideoDetailEmbellishView extends FrameLayout {

    private Context context;

    private ImageView userIconView;
    private TextView userNameView;
    private TextView phoneNumberView;
    private ImageView answerIconView;
    private ValueAnimator pulseAnimator;


    public VideoDetailEmbellishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailEmbellishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initAnimator();
    }

    private void initAnimator() {
        // The arguments go straight to ShakeAnimator, which defines what they mean; the animator
        // is built once and reused by start and stop.
        pulseAnimator = ShakeAnimator.instance
                .createShakeAnimator(answerIconView, 10, true, 1300);
    }

    private void initViews() {
        LayoutInflater
                .from(context)
                .inflate(CallShowResources.Layout2.call_show_video_detail_embellish_view, this);
        userIconView = findViewById(CallShowResources.Ids.detail_user_icon);
        userNameView = findViewById(CallShowResources.Ids.detail_user_name);
        phoneNumberView = findViewById(CallShowResources.Ids.detail_phone_number);
        answerIconView = findViewById(CallShowResources.Ids.detail_answer_icon);
    }


    /**
     * 设置用户相关信息
     *
     * @param iconMipmapRes 用户头像
     * @param userName      用户名字
     * @param phoneNumber   用户号码
     */
    public void setUserInfo(int iconMipmapRes, String userName, String phoneNumber) {
        // The resource id is applied without the positive-value check that TitleBar uses, so the
        // caller must pass a valid image resource.
        userIconView.setImageResource(iconMipmapRes);
        userNameView.setText(userName);
        phoneNumberView.setText(phoneNumber);
    }


    /**
     * 启动动画
     */
    public void startAnimation() {
        // A running animation is left alone instead of being restarted from its first frame.
        if (!pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (pulseAnimator.isRunning()) {
            // Nothing in this class stops the animation on detach, so stopping it is up to the
            // caller.
            pulseAnimator.cancel();
        }
    }


}
