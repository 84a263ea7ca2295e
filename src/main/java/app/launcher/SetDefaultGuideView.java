/*
 * Bottom panel whose main button starts SetDefaultActivity. It slides in from 284 dp below on
 * playEnterAnimation and back out on playExitAnimation. Clicks and the back key go to a
 * GuideActionListener, and isViewFinish() reports whether an exit slide has completed. Detaching
 * drops the listener, removes the key listener and ends any running animations.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;
import com.dalrolin.project_xal.launcher.widget.DiffusionBgLayout;

public class SetDefaultGuideView extends FrameLayout implements View.OnClickListener {

	/**
	 * Limits back-key reporting to once per attach; it is reset on both attach and detach.
	 */
	private boolean keyHandled;
	private ObjectAnimator enterAnimator, exitAnimator;
	private Context context;
	private View contentView;
	private TextView titleView;
	private TextView learnMoreView;
	private View hintView;
	private DiffusionBgLayout bgLayout;
	/**
	 * Both animations move contentView between this pixel offset and 0.
	 */
	private int slideDistance;
	private boolean viewFinished;//是否结束动画
	private GuideActionListener actionListener;

	public SetDefaultGuideView(Context context, boolean noBackground) {
		super(context);
		this.context = context;
		initView(noBackground);
	}

	private void initView(boolean noBackground) {
		if (!noBackground) {
			// Semi-transparent black scrim with alpha 0x7F, unless the caller asked for no
			// background.
			setBackgroundColor(0x7F000000);
		}
		LayoutInflater.from(context).inflate(R.layout.guide_set_default_pop, this);
		contentView = findViewById(R.id.content_layout);
		bgLayout = (DiffusionBgLayout) findViewById(R.id.diffusion_bg_layout);
		titleView = (TextView) findViewById(R.id.text_title);
		findViewById(R.id.set_default_btn).setOnClickListener(this);
		learnMoreView = (TextView) findViewById(R.id.btn_learn_more);
		learnMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		learnMoreView.setOnClickListener(this);
		hintView = findViewById(R.id.back_hint);
		// The view needs focus to receive the back key through its OnKeyListener.
		setFocusable(true);
		setFocusableInTouchMode(true);
		slideDistance = DensityUtils.dpToPx(context, 284f);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		keyHandled = false;
		setOnKeyListener(keyListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		actionListener = null;
		setOnKeyListener(null);
		cancelAnimations();
		keyHandled = false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.set_default_btn) {
			// The settings screen opens before the listener is told, and opens even when no
			// listener is set.
			openDefaultSettings();
			if (actionListener != null) {
				actionListener.onPrimaryClick(v);
			}
		} else if (id == R.id.btn_learn_more) {
			if (actionListener != null) {
				actionListener.onSecondaryClick(v);
			}
		}
	}

	private void openDefaultSettings() {
		SetDefaultActivity.startSetDefault(context, 3);
	}

	public void playEnterAnimation() {
		// The learn-more link appears only once GuideConditions reports its cancel limit reached;
		// this check runs even when the animation is already running.
		if (GuideConditions.isCancelLimitReached(context)) {
			learnMoreView.setVisibility(VISIBLE);
		} else {
			learnMoreView.setVisibility(GONE);
		}
		if (enterAnimator != null && enterAnimator.isStarted()) {
			return;
		}
		// Moves the panel off-screen before the animator starts, so it is hidden even before the
		// first frame.
		contentView.setTranslationY(slideDistance);
		enterAnimator = ObjectAnimator.ofFloat(contentView, "translationY", slideDistance, 0);
		enterAnimator.setDuration(800);
		enterAnimator.setInterpolator(new OvershootInterpolator(.8f));
		enterAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (hintView != null && hintView.getVisibility() != GONE) {
					hintView.setVisibility(GONE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (contentView != null) {
					contentView.setTranslationY(0);
				}
				if (bgLayout != null) {
					bgLayout.startDiffusion(2);
				}
				if (hintView != null && hintView.getVisibility() != GONE) {
					hintView.setVisibility(GONE);
				}
			}
		});
		enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// getAnimatedFraction is the interpolated fraction, so the hint appears once it
				// passes 0.8 and is hidden again when the slide ends.
				if (animation.getAnimatedFraction() > 0.8f) {
					if (hintView != null && hintView.getVisibility() != VISIBLE) {
						hintView.setVisibility(VISIBLE);
					}
				}
			}
		});
		enterAnimator.start();
		// Cleared so that isViewFinish() stays false until an exit slide completes.
		setViewIsFinish(false);
	}

	public void playExitAnimation() {
		if (exitAnimator != null && exitAnimator.isStarted()) {
			return;
		}
		exitAnimator = ObjectAnimator.ofFloat(contentView, "translationY", 0f, slideDistance);
		exitAnimator.setDuration(320);
		// A null interpolator gives linear motion.
		exitAnimator.setInterpolator(null);
		exitAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (contentView != null) {
					contentView.setTranslationY(slideDistance);
				}
				// Also reached when cancelAnimations ends a running exit, because end() fires
				// onAnimationEnd.
				setViewIsFinish(true);
			}
		});
		exitAnimator.start();
	}

	public void cancelAnimations() {
		if (enterAnimator != null && enterAnimator.isStarted()) {
			// end() jumps to the final position and runs the end callbacks, so an ended enter
			// still starts the diffusion, which the stopDiffusion call below then stops.
			enterAnimator.end();
			enterAnimator = null;
		}
		if (exitAnimator != null && exitAnimator.isStarted()) {
			exitAnimator.end();
			exitAnimator = null;
		}
		if (bgLayout != null) {
			bgLayout.stopDiffusion();
		}
	}

	private View.OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Every back event is consumed while the listener is set, both down and up, but the
			// action listener hears only the first one.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (actionListener != null && !keyHandled) {
					actionListener.onBackPressed(v);
					keyHandled = true;
				}
				return true;
			}
			return false;
		}
	};

	public void setOnHomeClickGuideViewListener(GuideActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public boolean isViewFinish() {
		return viewFinished;
	}

	public void setViewIsFinish(boolean finish) {
		viewFinished = finish;
	}

	public interface GuideActionListener {
		void onPrimaryClick(View v);
		void onSecondaryClick(View v);
		void onBackPressed(View v);
	}
}
