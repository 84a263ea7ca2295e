/*
 * Shows a small tip panel whose layout and height depend on intent extras and on the current
 * default-launcher state. It can fade in, and it closes on the first touch down. show_type 1
 * inflates one layout at 115dp. Any other value, 2 when the extra is missing, inflates a second
 * layout and sets its buttons for three cases: this app is the default launcher, another app is,
 * or none is.
 */
package com.dalrolin.project_xal.launcher.launcherdefault.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launcher.DefaultLauncherUtils;
import app.launcher.FloatTipManager;
import app.launcher.UiUtils;

public class DefaultLaunchGuideTipsActivity extends Activity{

    private View tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递的参数
        Intent intent = getIntent();
        // With no "show_type" extra the value is 2, which takes the else branch below.
        int defaultType = intent.getIntExtra("show_type", 2);
        boolean animation = intent.getBooleanExtra("show_anim", true);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height;
        // Only the value 1 picks the short layout, and its views are not configured here.
        if (defaultType == 1){
            tipView = inflater.inflate(2131493167, null);
            height = UiUtils.dpToPx(115);
        }else {
            tipView = inflater.inflate(2131493166, null);
            View mBtnDown = tipView.findViewById(2131297366);
            View mBtnOk = tipView.findViewById(2131297725);
            View mBtnClose = tipView.findViewById(2131296555);
            View mImgIcon = tipView.findViewById(2131297363);

            TextView mtvtitle = tipView.findViewById(2131298093);
            // The title text is filled in by FloatTipManager.setResolverLabel.
            FloatTipManager.setResolverLabel(mtvtitle);

            // initial the tipview
            if (DefaultLauncherUtils.isSelfDefaultLauncher(DefaultLaunchGuideTipsActivity.this)) {
                mBtnDown.setVisibility(View.GONE);
                mBtnOk.setVisibility(View.GONE);
                mBtnClose.setVisibility(View.VISIBLE);
                mImgIcon.setVisibility(View.VISIBLE);
                height = UiUtils.dpToPx(75);
            } else if (!DefaultLauncherUtils.hasNoDefaultLauncher(DefaultLaunchGuideTipsActivity.this)) {
                mBtnDown.setVisibility(View.VISIBLE);
                mImgIcon.setVisibility(View.GONE);
                height = UiUtils.dpToPx(75);
            } else {
                mBtnDown.setVisibility(View.VISIBLE);
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnClose.setVisibility(View.GONE);
                mImgIcon.setVisibility(View.VISIBLE);
                height = UiUtils.dpToPx(115);
            }
        }
        // The width matches the window and the height is the fixed value chosen above.
        setContentView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        if (animation) {
            // Alpha is set to zero before the animator starts, so the panel is never shown fully
            // opaque first.
            tipView.setAlpha(0.0f);
            animateFadeIn();
        }

    }

    //执行透明度动画
    private void animateFadeIn() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tipView, "alpha", 0.0f, 1.0f);
        alpha.setDuration(480);
        // A null interpolator makes the animator interpolate linearly, so the fade from 0 to 1
        // runs evenly over 480 ms.
        alpha.setInterpolator(null);
        alpha.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch down closes the tip. The event is still passed to super, so the views also
        // receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }
}
