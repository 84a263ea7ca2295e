/*
 * Lock screen panel that inflates one layout holding a pattern grid, a four-digit keypad, a status
 * line and optional three-step markers, and shows either the grid or the keypad according to
 * lockType. Input events from both widgets and taps on the forgot, more and switch buttons are
 * forwarded to a single Callback set with setLockViewCallback; the view itself never checks what
 * was entered. Status text is delivered through messageHandler, so callers can delay it and a
 * newer message replaces a pending one. reset() reapplies the current lock type, the stored status
 * text resource and the grey text colour.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.LockSettings;

public class LockView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Receiver for everything the user does in this view; while no callback is set, every event is
	 * dropped.
	 */
	public interface Callback {

		/**
		 * currentCount is the number of cells in the finished pattern, and pattern is the string
		 * the pattern view supplies for it.
		 */
		void onPatternComplete(int currentCount, String pattern);

		/**
		 * Fired both when the pattern is cleared and when the keypad starts a new entry, so a
		 * receiver cannot tell which widget reset.
		 */
		void onInputReset();

		/**
		 * Fired after the switch button flips the type, before the steps, input and status text
		 * are reset.
		 */
		void onLockTypeChanged();

		void onPasswordComplete(String password);

		void onForgotClick();

		void onMoreClick(View anchor);
	}

	private Context context;

	private ImageView moreButton, forgotButton;

	private TextView switchTypeButton, titleText;

	private PasswordRelative passwordView;

	private MaterialLockView patternView;

	// Lock type: 1 is pattern, 2 is password.
	private int lockType = 1;

	private TextView contentText;

	/**
	 * Bound to the Looper of the thread that built the view; it handles only message 0x01 with a
	 * String in obj, and ignores it if the status view was not found.
	 */
	private Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0x01 && contentText != null) {
				contentText.setText((String) msg.obj);
			}
		}

	};

	/**
	 * Resource shown by reset(); replaced through setContentTextResId.
	 */
	private int contentTextResId = R.string.applock_draw_pattern_title;

	private Callback callback;

	private StepNumberView stepOne;

	private StepNumberView stepTwo;

	private StepNumberView stepThree;

	private View stepContainer;

	/**
	 * True while shakeContent's animation runs, so a second shake request is dropped instead of
	 * stacking.
	 */
	private boolean animating;

	public LockView(Context context) {
		super(context);
		init(context);
	}

	public LockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * findViews must run before setClickListeners and reset, since both use the views it looks up.
	 */
	private void init(Context context) {
		this.context = context;
		findViews();
		setClickListeners();
		reset();
	}

	/**
	 * Called from init, toggleLockType and setContentTextResId; posting with delay 0 still goes
	 * through the handler, so a delayed status message queued earlier is replaced by the default
	 * text.
	 */
	public void reset() {
		setLockType(lockType);
		postContentTextRes(contentTextResId, 0);
		setContentTextColor(getResources().getColor(R.color.applock_text_grey));
	}

	public void setContentTextResId(int resId) {
		contentTextResId = resId;
		reset();
	}

	/**
	 * Step views are looked up only while visible; hiding sets them to null, which turns later
	 * showStep calls into no-ops.
	 */
	public void setStepNumberViewVisible(boolean visible) {
		if (visible) {
			stepOne = (StepNumberView) findViewById(R.id.number_step_1);
			stepTwo = (StepNumberView) findViewById(R.id.number_step_2);
			stepThree = (StepNumberView) findViewById(R.id.number_step_3);
			stepContainer.setVisibility(VISIBLE);
			showStep(0, true);
		} else {
			stepContainer.setVisibility(GONE);
			stepOne = null;
			stepTwo = null;
			stepThree = null;
		}
	}

	public void setChangeTypeButtonVisible(boolean visible) {
		if (switchTypeButton != null) {
			switchTypeButton.setVisibility(visible ? VISIBLE : View.INVISIBLE);
			switchTypeButton.setClickable(visible);
		}
	}

	public void setMoreBtnVisible(boolean visible) {
		if (moreButton != null) {
			moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setActionBarTitleText(String titleText) {
		if (this.titleText != null) {
			this.titleText.setText(titleText);
		}
	}

	/**
	 * Shows or hides the drawn pattern line.
	 */
	public void setPatternVisibility(boolean value) {
		// Stealth mode hides the line, hence the negation.
		patternView.setInStealthMode(!value);
	}

	/**
	 * Set vibrate mode of pattern enabled or not
	 */
	public void setVibrateMode(boolean value) {
		patternView.setTactileFeedbackEnabled(value);
	}

	private void findViews() {
		inflate(context, R.layout.applock_lock_view, this);
		stepContainer = findViewById(R.id.view_step_container);
		patternView = (MaterialLockView) findViewById(R.id.locker_pattern_view);
		passwordView = (PasswordRelative) findViewById(R.id.locker_password_view);
		forgotButton = (ImageView) findViewById(R.id.button_forget);
		moreButton = (ImageView) findViewById(R.id.button_more);
		switchTypeButton = (TextView) findViewById(R.id.button_change_type);
		contentText = (TextView) findViewById(R.id.text_lock_status);
		titleText = (TextView) findViewById(R.id.view_actionbar_title);
		setupPatternView();
		setupPasswordView();
	}

	/**
	 * Initial line visibility and haptics are read from LockSettings once, here; later changes go
	 * through setPatternVisibility and setVibrateMode.
	 */
	private void setupPatternView() {
		patternView.setInStealthMode(!LockSettings.isStealthMode());
		patternView.setTactileFeedbackEnabled(LockSettings.isVibrateEnabled());
		patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
			@Override
			public void onPatternStart() {
			}

			@Override
			public void onPatternCellAdded(List<MaterialLockView.Cell> list, String data) {
			}

			@Override
			public void onPatternDetected(List<MaterialLockView.Cell> list, String data) {
				if (callback != null) {
					// list.size() is the cell count, so a pattern through five cells reports 5.
					callback.onPatternComplete(list.size(), data);
				}
			}

			@Override
			public void onPatternCleared() {
				if (callback != null) {
					callback.onInputReset();
				}
			}
		});
	}

	private void setupPasswordView() {
		passwordView.setOnPassInputLinstener(new PasswordRelative.InputListener() {
			@Override
			public void onInputComplete(String pass) {
				super.onInputComplete(pass);
				if (callback != null) {
					callback.onPasswordComplete(pass);
				}
			}

			@Override
			public void onInputCleared() {
				super.onInputCleared();
				if (callback != null) {
					callback.onInputReset();
				}
			}
		});
	}

	/**
	 * 设置图案事件回调接口监听
	 * 
	 * Sets pattern callback listener.
	 */
	public void setLockViewCallback(Callback callback) {
		this.callback = callback;
	}

	private void setClickListeners() {
		// 设置忘记密码图标点击监听
		forgotButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		switchTypeButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		// 点击忘记密码图标
		if (id == R.id.button_forget) {
			if (callback != null) {
				callback.onForgotClick();
			}
		}
		// 切换图案和密码锁
		else if (id == R.id.button_change_type) {
			toggleLockType();
		}
		// 显示更多
		else if (id == R.id.button_more) {
			if (callback != null) {
				// The more button itself is passed as the anchor, giving the receiver a view to
				// position against.
				callback.onMoreClick(moreButton);
			}
		}
	}

	/**
	 * Values other than 1 and 2 match neither case and leave the type unchanged, though
	 * onLockTypeChanged and the resets below still run.
	 */
	private void toggleLockType() {
		switch (getLockType()) {
		case 1: {
			setLockType(2);
			break;
		}
		case 2: {
			setLockType(1);
			break;
		}
		}
		if (callback != null) {
			callback.onLockTypeChanged();
		}
		// Step 0 falls into showStep's default branch, returning the markers to the numbers 1 to
		// 3.
		showStep(0, true);
		clearInput();
		reset();
	}

	public int getLockType() {
		return lockType;
	}

	/**
	 * The switch button label is the current type's name followed by " >"; values other than 1 and
	 * 2 are stored but change no visibility or label.
	 */
	public void setLockType(int lockType) {
		this.lockType = lockType;
		switch (lockType) {
		case 1: {
			passwordView.setVisibility(GONE);
			patternView.setVisibility(VISIBLE);
			String text = context.getString(R.string.applock_pattern);
			text += " >";
			switchTypeButton.setText(text);
			break;
		}
		case 2: {
			patternView.setVisibility(GONE);
			passwordView.setVisibility(VISIBLE);
			String text = context.getString(R.string.applock_password);
			text += " >";
			switchTypeButton.setText(text);
			break;
		}
		}
	}

	public void postContentTextRes(int resId, long delay) {
		postContentText(getResources().getString(resId), delay);
	}

	/**
	 * Removing queued 0x01 messages first means only the latest call is shown; for example,
	 * posting an error with a 1000 ms delay and then calling reset() replaces it with the default
	 * text at once.
	 */
	public void postContentText(String text, long delay) {
		messageHandler.removeMessages(0x01);
		Message msg = Message.obtain();
		msg.what = 0x01;
		msg.obj = text;
		messageHandler.sendMessageDelayed(msg, delay);
	}

	public void setContentTextColor(int color) {
		if (contentText != null) {
			contentText.setTextColor(color);
		}
	}

	public void clearInput() {
		if (passwordView != null) {
			passwordView.clearInput();
		}
		if (patternView != null) {
			patternView.clearPattern();
		}
	}

	/**
	 * Both widgets are told, whichever one is visible; for the keypad this also blocks key presses
	 * until its shake ends.
	 */
	public void showError() {
		if (patternView != null) {
			patternView.showWrongPattern();
		}
		if (passwordView != null) {
			passwordView.shakeKeys();
		}
	}

	public void setLockImageViewVisible(boolean visible) {
	}

	public void showStep(int step, boolean animate) {
		// Returns when the steps are hidden, since setStepNumberViewVisible(false) sets them to
		// null.
		if (stepOne == null || stepTwo == null || stepThree == null) {
			return;
		}
		// Step 1 shows marker one as an icon with markers one and two opaque and three at half
		// alpha; step 2 adds the second icon and makes all opaque; step 3 turns all three into
		// icons; any other value shows numbers with only marker one opaque.
		switch (step) {
		case 1: {
			stepOne.showIcon(animate);
			stepOne.setAlpha(1f);
			stepTwo.setAlpha(1f);
			stepThree.setAlpha(0.5f);
			break;
		}
		case 2: {
			stepOne.showIcon(animate);
			stepTwo.showIcon(animate);
			stepOne.setAlpha(1f);
			stepTwo.setAlpha(1f);
			stepThree.setAlpha(1f);
			break;
		}
		case 3: {
			stepOne.showIcon(animate);
			stepTwo.showIcon(animate);
			stepThree.showIcon(animate);
			stepOne.setAlpha(1f);
			stepTwo.setAlpha(1f);
			stepThree.setAlpha(1f);
			break;
		}
		default: {
			stepOne.showNumber("1", animate);
			stepTwo.showNumber("2", animate);
			stepThree.showNumber("3", animate);
			stepOne.setAlpha(1f);
			stepTwo.setAlpha(0.5f);
			stepThree.setAlpha(0.5f);
			break;
		}
		}
	}

	public void shakeContent() {
		if (animating) {
			return;
		}
		animating = true;
		AnimatorSet set = new AnimatorSet();
		// contentText swings right and left by 20 pixels, then by 10, 5 and 3, before returning to
		// 0, with the steps spread evenly over 600 ms by the linear interpolator.
		ObjectAnimator shake = ObjectAnimator.ofFloat(contentText,
				View.TRANSLATION_X, 0, 20, -20, 20, -20, 10, -10, 5, -5, 3, -3,
				0);
		set.setInterpolator(new LinearInterpolator());
		set.play(shake);
		set.setDuration(600);
		set.start();
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The entry stays visible during the shake and both inputs are cleared only once
				// it ends.
				animating = false;
				clearInput();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

}
