/*
 * Shows a centred dialog 280dp wide whose icon, text and button label depend on a state number set
 * by setState. The constructors inflate the layout, set the window animation and bind the views,
 * so setState works right after construction. The Activity constructor also records the Activity
 * that later provider calls receive. The login button dismisses the dialog and then either
 * notifies the ActionListener, requests a permission, or opens the provider's dialog after a
 * delay. Cancel and back only notify the listener.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;
	private ImageView iconView;
	private Button contentview;
	private ImageView cancel;
	private TextView descView;
	private TextView exceptionView;
	/**
	 * The views change only when setState runs; the constructors do not call it, so this initial
	 * value only affects onClick.
	 */
	private int state = 1;
	private RelativeLayout dialogLayout;
	/**
	 * Bound to the main Looper, so the delayed provider dialog runs on the UI thread whatever
	 * thread built the dialog.
	 */
	private android.os.Handler handler = new Handler(Looper.getMainLooper());
	private ActionListener listener;

	/**
	 * This constructor leaves activity unset; only the Activity constructor assigns it.
	 */
	public LoginDialog(Context context, int resLayout) {
		super(context, ThemeStoreResourceIds.StyleRes.dialog);
		setContentView(resLayout);
		applyWindowAnimation();
		bindViews();
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public LoginDialog(Activity activity) {
		this(activity, ThemeStoreResourceIds.LayoutRes.account_login_dialog);
		// Assigned after this(...) returns, so it is still null while the layout is inflated and
		// the views are bound.
		this.activity = activity;
	}

	/**
	 * States 1, 2 and 4 each have their own look. Any other value, such as 3, shows the
	 * report-login text with the normal login label. Only state 4 sets the layout height, to
	 * 300dp, and a later setState does not reset it.
	 */
	public void setState(int state) {
		this.state = state;
		if (this.state == 1) {
			iconView.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_user_dialog_icon);
			descView.setText(getContext().getString(ThemeStoreResourceIds.StringRes.user_desc));
			exceptionView.setVisibility(View.GONE);
			contentview.setText(getContext().getString(ThemeStoreResourceIds.StringRes.user_login));

		} else if (this.state == 2) {
			iconView.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_user_icon_exception);
			descView.setText(getContext().getString(ThemeStoreResourceIds.StringRes.user_fuilure_desc));
			exceptionView.setVisibility(View.VISIBLE);
			contentview.setText(getContext().getString(ThemeStoreResourceIds.StringRes.user_login_fuilure));
		} else if (this.state == 4) {
			iconView.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_sd_permission);
			descView.setText(getContext().getString(ThemeStoreResourceIds.StringRes.theme_ui_upload_video_sd_permission));
			exceptionView.setVisibility(View.GONE);
			contentview.setText(getContext().getString(ThemeStoreResourceIds.StringRes.theme_ui_upload_video_allow_access));
			ViewGroup.LayoutParams lp = dialogLayout.getLayoutParams();
			lp.height = DensityUtils.dpToPx(300f);
			dialogLayout.setLayoutParams(lp);
		} else {
			iconView.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_user_dialog_icon);
			descView.setText(getContext().getString(ThemeStoreResourceIds.StringRes.report_login_text));
			exceptionView.setVisibility(View.GONE);
			contentview.setText(getContext().getString(ThemeStoreResourceIds.StringRes.user_login));
		}
	}

	private void applyWindowAnimation() {
		getWindow().setWindowAnimations(ThemeStoreResourceIds.StyleRes.live_dialog_style);
	}

	private void bindViews() {
		iconView = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.img_icon);
		contentview = (Button) findViewById(ThemeStoreResourceIds.IdRes.btn_login);
		cancel = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.cancel);
		descView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.tv_account_desc);
		exceptionView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.tv_account_exception);
		dialogLayout = (RelativeLayout) findViewById(ThemeStoreResourceIds.IdRes.dialog_layout);
		cancel.setOnClickListener(this);
		contentview.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Gravity, width and height are reapplied on every show.
		super.show();
		applyLayout(Gravity.CENTER);
	}

	private void applyLayout(int gravity) {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = gravity;
		attributes.width = DensityUtils.dpToPx(getContext(), 280f);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(attributes);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ThemeStoreResourceIds.IdRes.btn_login) {
			// The dialog is dismissed before any branch runs. In state 2 with a listener, only the
			// listener is notified. In state 2 without a listener, control falls through to the
			// delayed provider dialog.
			DialogUtil.dismissSafely(this);
			if (state == 2) {
				if (listener != null) {
					listener.hideProgressDialog();
					return;
				}
			}
			if (state == 4) {
				AdProviderHolder.getProvider().requestPermission(activity);
			} else {
				// The provider dialog opens 400 ms later, after this dialog has already been
				// dismissed.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AdProviderHolder.getProvider().showDialog(activity);
					}
				}, 400);
			}
		} else if (id == ThemeStoreResourceIds.IdRes.cancel) {
			DialogUtil.dismissSafely(this);
			if (listener != null) {
				listener.hideProgressDialog();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The superclass cancels the dialog when it is cancelable; the listener is told
		// afterwards.
		super.onBackPressed();
		if (listener != null) {
			listener.hideProgressDialog();
		}

	}

	public interface ActionListener {
		void hideProgressDialog();
	}
}
