/*
 * Step marker that shows either a text number or an icon from its inflated layout, never both at
 * once, optionally popping in with a bouncing scale. LockView switches each marker between the two
 * states as steps advance.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.R;

public class StepNumberView extends RelativeLayout {
	
	private ImageView iconView;
	
	private TextView numberText;
	
	public StepNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StepNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		inflate(context, R.layout.applock_view_step_number, this);
		iconView = (ImageView) findViewById(R.id.view_number_step_icon);
		numberText = (TextView) findViewById(R.id.view_number_step_number);
	}
	
	/**
	 * Null checks cover a layout lacking either child; the icon is hidden so that the number shows
	 * alone.
	 */
	public void showNumber(String number, boolean animate) {
		if (numberText != null) {
			numberText.setText(number);
		}
		if (numberText != null) {
			numberText.setVisibility(VISIBLE);
		}
		if (iconView != null) {
			iconView.setVisibility(GONE);
		}
		if (animate) {
			animateIn();
		}
	}

	public void showIcon(boolean animate) {
		if (iconView != null) {
			iconView.setVisibility(VISIBLE);
		}
		if (numberText != null) {
			numberText.setVisibility(GONE);
		}
		if (animate) {
			animateIn();
		}
	}

	private void animateIn() {
		// Scales the whole marker from 0 to full size on both axes together over 500 ms, and the
		// bounce interpolator makes it bounce as it reaches full size.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0, 1);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleX, scaleY);
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new BounceInterpolator());
		animatorSet.start();
	}

}
