/*
 * Numeric keypad that collects exactly four digits into input and mirrors the count with four
 * selectable dots. Each tap runs through onClick: a tap on a full or empty entry first clears it
 * and fires onInputCleared, then the digit is appended or the last one deleted, the dots are
 * updated, and onInputComplete fires once the fourth digit lands. shakeKeys sets animating, which
 * makes onClick drop taps until the shake ends and the entry is cleared. onSizeChanged sizes the
 * twelve key cells from the view's width.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.R;

public class PasswordRelative extends RelativeLayout implements View.OnClickListener {

	/**
	 * Both methods have empty bodies, so a listener overrides only the events it needs.
	 */
	public static abstract class InputListener {

		/**
		 * Called when four digits have been entered.
		 */
		public void onInputComplete(String pass) {
		}

		/**
		 * Called when input starts over: at the first digit, or at the next
		 * digit after four digits were entered.
		 */
		public void onInputCleared() {
		}
	}

	private Context context;

	// Key buttons
	private Button keyZero, keyOne, keyTwo, keyThree, keyFour, keyFive, keySix,
			keySeven, keyEight, keyNine;

	// Delete button
	private ImageView deleteKey;

	// Four-dot input indicator.
	private TextView pointOne, pointTwo, pointThree, pointFour;

	private LinearLayout rowOne, rowTwo, rowThree, rowFour, pointsContainer;

	private RelativeLayout keyCell1, keyCell2, keyCell3, keyCell4, keyCell5,
			keyCell6, keyCell7, keyCell8, keyCell9, keyCell10, keyCell11,
			keyCell12;

	/**
	 * Digits typed so far; onClick keeps the length between 0 and 4, because a full entry is
	 * cleared before the next digit is added.
	 */
	private StringBuffer input;

	/**
	 * Height in pixels given to each key cell, set in onSizeChanged.
	 */
	private float cellSize;

	private InputListener listener;

	/**
	 * Set by shakeKeys and cleared when its animation ends; while true, onClick ignores every tap.
	 */
	private boolean animating = false;

	public PasswordRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public PasswordRelative(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Inflation attaches the layout to this view, and only the ten digit keys and the delete key
	 * get this view as their click listener.
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.applock_password_unlock_view, this);

		// Bind key buttons
		keyZero = (Button) view.findViewById(R.id.key_zero);
		keyOne = (Button) view.findViewById(R.id.key_one);
		keyTwo = (Button) view.findViewById(R.id.key_two);
		keyThree = (Button) view.findViewById(R.id.key_three);
		keyFour = (Button) view.findViewById(R.id.key_four);
		keyFive = (Button) view.findViewById(R.id.key_five);
		keySix = (Button) view.findViewById(R.id.key_six);
		keySeven = (Button) view.findViewById(R.id.key_seven);
		keyEight = (Button) view.findViewById(R.id.key_eight);
		keyNine = (Button) view.findViewById(R.id.key_nine);
		deleteKey = (ImageView) view.findViewById(R.id.key_delete);

		// Bind indicator points
		pointOne = (TextView) view.findViewById(R.id.point_1);
		pointTwo = (TextView) view.findViewById(R.id.point_2);
		pointThree = (TextView) view.findViewById(R.id.point_3);
		pointFour = (TextView) view.findViewById(R.id.point_4);

		// Bind relative key cells
		keyCell1 = (RelativeLayout) view.findViewById(R.id.key_cell_1);
		keyCell2 = (RelativeLayout) view.findViewById(R.id.key_cell_2);
		keyCell3 = (RelativeLayout) view.findViewById(R.id.key_cell_3);
		keyCell4 = (RelativeLayout) view.findViewById(R.id.key_cell_4);
		keyCell5 = (RelativeLayout) view.findViewById(R.id.key_cell_5);
		keyCell6 = (RelativeLayout) view.findViewById(R.id.key_cell_6);
		keyCell7 = (RelativeLayout) view.findViewById(R.id.key_cell_7);
		keyCell8 = (RelativeLayout) view.findViewById(R.id.key_cell_8);
		keyCell9 = (RelativeLayout) view.findViewById(R.id.key_cell_9);
		keyCell10 = (RelativeLayout) view.findViewById(R.id.key_cell_10);
		keyCell12 = (RelativeLayout) view.findViewById(R.id.key_cell_12);
		keyCell11 = (RelativeLayout) view.findViewById(R.id.key_cell_11);

		// Bind LinearLayout rows
		rowOne = (LinearLayout) view.findViewById(R.id.view_row_one);
		rowTwo = (LinearLayout) view.findViewById(R.id.view_row_two);
		rowThree = (LinearLayout) view.findViewById(R.id.view_row_three);
		rowFour = (LinearLayout) view.findViewById(R.id.view_row_four);
		pointsContainer = (LinearLayout) view
				.findViewById(R.id.points_container);

		// Set button click listeners.
		deleteKey.setOnClickListener(this);
		keyZero.setOnClickListener(this);
		keyOne.setOnClickListener(this);
		keyTwo.setOnClickListener(this);
		keyThree.setOnClickListener(this);
		keyFour.setOnClickListener(this);
		keyFive.setOnClickListener(this);
		keySix.setOnClickListener(this);
		keySeven.setOnClickListener(this);
		keyEight.setOnClickListener(this);
		keyNine.setOnClickListener(this);

		// Init input string buffer.
		input = new StringBuffer();
	}

	/**
	 * Only the ten digit keys are styled; the delete key keeps its own background.
	 */
	public void setButtonBgRes(int resId) {
		keyOne.setBackgroundResource(resId);
		keyTwo.setBackgroundResource(resId);
		keyThree.setBackgroundResource(resId);
		keyFour.setBackgroundResource(resId);
		keyFive.setBackgroundResource(resId);
		keySix.setBackgroundResource(resId);
		keySeven.setBackgroundResource(resId);
		keyEight.setBackgroundResource(resId);
		keyNine.setBackgroundResource(resId);
		keyZero.setBackgroundResource(resId);
	}

	public void setPointBgRes(int resId) {
		pointOne.setBackgroundResource(resId);
		pointTwo.setBackgroundResource(resId);
		pointThree.setBackgroundResource(resId);
		pointFour.setBackgroundResource(resId);
	}

	public void setTextColor(int color) {
		keyOne.setTextColor(color);
		keyTwo.setTextColor(color);
		keyThree.setTextColor(color);
		keyFour.setTextColor(color);
		keyFive.setTextColor(color);
		keySix.setTextColor(color);
		keySeven.setTextColor(color);
		keyEight.setTextColor(color);
		keyNine.setTextColor(color);
		keyZero.setTextColor(color);
	}

	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		// Two sevenths of the content width, computed in int arithmetic before conversion to
		// float: a 720 px wide view with no padding gives 1440 / 7 = 205.
		cellSize = 2 * (w - getPaddingLeft() - getPaddingRight()) / 7;
		resizeCells();
	}

	private void resizeCells() {
		// One LayoutParams object, taken from keyCell2, is assigned to all twelve cells, so they
		// share it; only its height changes, and the width stays as keyCell2 had it.
		ViewGroup.LayoutParams cellLayoutParam = keyCell2.getLayoutParams();
		cellLayoutParam.height = (int) cellSize;

		keyCell1.setLayoutParams(cellLayoutParam);
		keyCell2.setLayoutParams(cellLayoutParam);
		keyCell3.setLayoutParams(cellLayoutParam);
		keyCell4.setLayoutParams(cellLayoutParam);
		keyCell5.setLayoutParams(cellLayoutParam);
		keyCell6.setLayoutParams(cellLayoutParam);
		keyCell7.setLayoutParams(cellLayoutParam);
		keyCell8.setLayoutParams(cellLayoutParam);
		keyCell9.setLayoutParams(cellLayoutParam);
		keyCell10.setLayoutParams(cellLayoutParam);
		keyCell11.setLayoutParams(cellLayoutParam);
		keyCell12.setLayoutParams(cellLayoutParam);
	}

	public void onClick(View view) {
		// Ignores taps while shakeKeys runs.
		if (animating) {
			return;
		}
		// After a completed entry, the next tap clears it and notifies the listener before that
		// tap's digit becomes the first of a new entry, so 1234 followed by 5 leaves input as 5. A
		// tap on an empty entry also notifies, so the first digit of every entry fires
		// onInputCleared.
		if (input.length() == 4 || input.length() == 0) {
			notifyInputCleared();
		}
		int id = view.getId();
		if (id == R.id.key_zero) {
			input.append("0");
		} else if (id == R.id.key_one) {
			input.append("1");
		} else if (id == R.id.key_two) {
			input.append("2");
		} else if (id == R.id.key_three) {
			input.append("3");
		} else if (id == R.id.key_four) {
			input.append("4");
		} else if (id == R.id.key_five) {
			input.append("5");
		} else if (id == R.id.key_six) {
			input.append("6");
		} else if (id == R.id.key_seven) {
			input.append("7");
		} else if (id == R.id.key_eight) {
			input.append("8");
		} else if (id == R.id.key_nine) {
			input.append("9");
		} else if (id == R.id.key_delete) {
			// A completed entry was already emptied above, so delete after four digits wipes the
			// whole entry instead of one digit; on an empty entry it only repeats the cleared
			// notification.
			if (input.length() <= 0 || input.length() == 4) {
				return;
			}
			input.deleteCharAt(input.length() - 1);
			// Needed for the step down to zero: updateIndicators skips an empty buffer, so only
			// setIndicatorCount(0) clears the dots in that case.
			setIndicatorCount(input.length());
		}
		updateIndicators();
	}

	private void updateIndicators() {
		// Completion is reported on each call with four digits; onClick reaches four only by
		// appending, so it fires once per entry.
		if (input != null && input.length() > 0) {
			setIndicatorCount(input.length());

			if (input.length() == 4) {
				notifyInputComplete();
			}
		}
	}

	/**
	 * The buffer and dots are emptied before the listener is told, so the listener sees an empty
	 * entry.
	 */
	private void notifyInputCleared() {
		clearInput();
		if (listener != null) {
			listener.onInputCleared();
		}
	}

	private void notifyInputComplete() {
		if (listener != null) {
			listener.onInputComplete(input.toString());
		}
	}

	private void setIndicatorCount(int count) {
		switch (count) {
		case 0:
			clearInput();
			break;
		case 1:
			setIndicatorStates(true, false, false, false);
			break;
		case 2:
			setIndicatorStates(true, true, false, false);
			break;
		case 3:
			setIndicatorStates(true, true, true, false);
			break;
		case 4:
			setIndicatorStates(true, true, true, true);
			break;
		}
	}

	/**
	 * Set whether the dots to indicate input count is visible or not.
	 */
	public void setPointsVisible(boolean visible) {
		if (pointsContainer == null) {
			return;
		}
		// INVISIBLE keeps the dots' space in the layout, so hiding them does not move the keys.
		pointsContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Resets the buffer and dots without notifying the listener; used by the shake end, by
	 * notifyInputCleared and by LockView.clearInput.
	 */
	public void clearInput() {
		input.setLength(0);
		pointOne.setSelected(false);
		pointTwo.setSelected(false);
		pointThree.setSelected(false);
		pointFour.setSelected(false);
	}

	/**
	 * Shakes the dot row with the same decaying offsets over 600 ms; the entry stays shown and
	 * taps are blocked until the end, when it is cleared without a listener call.
	 */
	public void shakeKeys() {
		animating = true;
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator shake = ObjectAnimator.ofFloat(pointsContainer,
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
				animating = false;
				clearInput();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	private void setIndicatorStates(boolean one, boolean two, boolean three,
			boolean four) {
		pointOne.setSelected(one);
		pointTwo.setSelected(two);
		pointThree.setSelected(three);
		pointFour.setSelected(four);
	}

	public void setOnPassInputLinstener(InputListener listener) {
		this.listener = listener;
	}

}
