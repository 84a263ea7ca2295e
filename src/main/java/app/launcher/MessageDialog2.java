/*
 * A dialog with an optional icon or close arrow, a title, a scrollable message and up to two
 * visible buttons, configured through a nested Builder. Builder only collects values, and create
 * hands it to the private constructor, which applies them all at once. The constructor picks the
 * window style, shows the icon or close arrow, fills and lays out the buttons, and wires the
 * listeners. For the full-screen style, show then widens the window and anchors it to the bottom.
 */
package app.launcher;

import androidx.appcompat.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageDialog2 extends Dialog
{
	private final Builder builder;
	private Button primaryButton;
	private Button secondaryButton;
	private Button tertiaryButton;

	/**
	 * Requesting no title must happen before setContentView, which is why the window is set up
	 * first.
	 */
	private MessageDialog2(Builder builder) {
		super(builder.context, R.style.ModernUI_Dialog);
		this.builder = builder;
		Window window = getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
			// Style 0 is a dimmed floating dialog; style 1 uses a full-screen background and
			// animation, finished in show; other values leave the window's default look.
			if (builder.windowStyle == 0) {
				window.setBackgroundDrawableResource(R.drawable.dialog2_bg);
				window.setDimAmount(0.6f);
			} else if (builder.windowStyle == 1) {
				window.setBackgroundDrawableResource(R.drawable.mu_animation_dialog_bg_full_screen);
				window.setWindowAnimations(R.style.ModernUI_FullScreenDialog_Animation);
			}
		}
		setContentView(2131493002);
		RelativeLayout iconContainer = (RelativeLayout) findViewById(2131296734);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		ImageView iconBox = (ImageView) findViewById(R.id.iconBox);
		TextView title = (TextView) findViewById(R.id.title);
		ImageView closeIcon = (ImageView) findViewById(R.id.closeIcon);
		TextView message = (TextView) findViewById(R.id.message);
		primaryButton = (Button) findViewById(R.id.btnPositive);
		secondaryButton = (Button) findViewById(R.id.btnNegativeStyle2);
		tertiaryButton = (Button) findViewById(R.id.btnNegativeStyle3);
		LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
		//设置监听器
		View.OnClickListener closeListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		};
		iconBox.setOnClickListener(closeListener);
		closeIcon.setOnClickListener(closeListener);
		message.setMovementMethod(ScrollingMovementMethod.getInstance());
		Drawable closeDrawable = ResUtils.getDrawable(getContext(), R.drawable.ig_collapse_arrow_icon);
		if (closeDrawable != null)
		{
			// Tints a new copy of the drawable so the tint does not reach other users of the same
			// resource; setTint exists only from LOLLIPOP, so older devices show it untinted.
			Drawable mutatedDrawable = closeDrawable.mutate().getConstantState().newDrawable();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				mutatedDrawable.setTint(ResUtils.getColor(getContext(), R.color.ui_icon_color_secondary_default));
			}
			closeIcon.setImageDrawable(mutatedDrawable);
		}
		setCancelable(builder.cancelable);
		setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
		setOnCancelListener(builder.cancelListener);
		setOnKeyListener(builder.keyListener);
		setOnDismissListener(builder.dismissListener);
		// iconResId of -1 means no resource, so with no drawable either, the icon area hides and
		// the close arrow takes its place.
		if (builder.icon == null && builder.iconResId == -1) {
			iconContainer.setVisibility(View.GONE);
			iconBox.setVisibility(View.GONE);
			closeIcon.setVisibility(View.VISIBLE);
		} else {
			iconContainer.setVisibility(View.VISIBLE);
			iconBox.setVisibility(View.VISIBLE);
			closeIcon.setVisibility(View.GONE);
			if (builder.icon != null) {
				icon.setImageDrawable(builder.icon);
			} else {
				icon.setImageResource(builder.iconResId);
			}
		}
		// A missing title also hides the close arrow, so the arrow appears only with a title and
		// no icon.
		if (builder.title == null) {
			title.setVisibility(View.GONE);
			closeIcon.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(builder.title);
		}
		message.setText(builder.message);
		Button tempButton = setupNegativeButtons(builder);
		Button positiveButton = setupPrimaryButton(builder);
		// Orientation 1 lays the buttons out horizontally; 0 stacks them vertically with 8 dp
		// bottom padding; 2 centres them with equal weights so they share the width.
		if (builder.orientation == 1) {
			buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else if (builder.orientation == 0) {
			buttonsLayout.setOrientation(LinearLayout.VERTICAL);
			buttonsLayout.setPadding(buttonsLayout.getPaddingLeft(), buttonsLayout.getPaddingTop(), buttonsLayout.getPaddingRight(), ResUtils.dpToPx(getContext(), 8.0f));
		} else if (builder.orientation == 2) {
			buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonsLayout.setGravity(Gravity.CENTER);
			if (positiveButton != null) {
				setButtonWeight(positiveButton, 1);
			}
			if (tempButton != null) {
				setButtonWeight(tempButton, 1);
			}
		}
	}

	@Override
	public void show()
	{
		super.show();
		Window window = getWindow();
		// Attributes are changed after super.show, once the window exists, to stretch it across
		// the screen at the bottom with 0.7 dim.
		if (window != null && builder.windowStyle == 1) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM;
			params.horizontalMargin = 0.0f;
			params.horizontalWeight = 0.0f;
			params.dimAmount = 0.7f;
			window.setAttributes(params);
		}
	}

	/**
	 * Requires the button's parent to be a LinearLayout, since its layout params are cast to that
	 * type.
	 */
	private void setButtonWeight(Button button, int weight) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		layoutParams.weight = weight;
		button.setLayoutParams(layoutParams);
	}

	/**
	 * Returns the shown button, or null when no text was set, so the caller can weight it.
	 */
	private Button setupPrimaryButton(Builder builder) {
		if (builder.positiveText == null) {
			primaryButton.setVisibility(View.GONE);
			return null;
		} else {
			primaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText(builder.positiveText);
			primaryButton.setOnClickListener(builder.positiveListener);
			return primaryButton;
		}
	}

	/**
	 * Styles 0 and 1 use the secondary button and style 2 the tertiary; any other style returns
	 * null and leaves both buttons' visibility as inflated.
	 */
	private Button setupNegativeButtons(Builder builder) {
		if (builder.negativeText == null) {
			tertiaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			return null;
		} else if (builder.negativeStyle != 0 && builder.negativeStyle != 1) {
			if (builder.negativeStyle == 2) {
				tertiaryButton.setVisibility(View.VISIBLE);
				secondaryButton.setVisibility(View.GONE);
				tertiaryButton.setText(builder.negativeText);
				tertiaryButton.setOnClickListener(builder.negativeListener);
				return tertiaryButton;
			}
			return null;
		} else {
			tertiaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setText(builder.negativeText);
			secondaryButton.setOnClickListener(builder.negativeListener);
			return secondaryButton;
		}
	}



	public static class Builder
	{
		private final Context context;

		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;

		private Drawable icon;

		private DialogInterface.OnCancelListener cancelListener;
		private DialogInterface.OnKeyListener keyListener;
		private DialogInterface.OnDismissListener dismissListener;

		private int positiveTextColor;
		private int negativeStyle;
		/**
		 * -1 marks no icon resource; the constructor checks it together with icon.
		 */
		private int iconResId = -1;
		private int windowStyle = 0;
		/**
		 * Defaults give a dimmed floating dialog with horizontal buttons that cancels on back and
		 * on outside touch.
		 */
		private int orientation = 1;

		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;

		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * getText keeps any styling in the resource text.
		 */
		public Builder setTitleRes(int titleRes) {
			this.title = context.getResources().getText(titleRes);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, int style, View.OnClickListener listener) {
			this.positiveTextColor = style;
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButtonRes(int textRes, int style, View.OnClickListener listener) {
			return setPositiveButton(context.getResources().getText(textRes), style, listener);
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			return setPositiveButton(text, 0, listener);
		}

		public Builder setNegativeButton(CharSequence text, int style, View.OnClickListener listener) {
			this.negativeStyle = style;
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButtonRes(int textRes, int style, View.OnClickListener listener) {
			return setNegativeButton(context.getResources().getText(textRes), style, listener);
		}

		/**
		 * Style 0 shows the text on the secondary button.
		 */
		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			return setNegativeButton(text, 0, listener);
		}



		public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			keyListener = listener;
			return this;
		}

		



		/**
		 * Each call builds and inflates a new dialog from the current builder values.
		 */
		public MessageDialog2 create() {
			return new MessageDialog2(this);
		}
	}
}
