/*
 * Provides a themed input dialog whose content is driven by an abstract builder. A subclass of
 * InputDialogBuilder calls create() to inflate the layout and bind its views, fills in text
 * through the protected setters, and implements onConfirm, onCancel and onDismissed.
 * dismissWithAnimation switches the dialog from the input form to a result view, then dismisses it
 * and chains a finish callback after any dismiss listener already set.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InputDialog extends Dialog {

    protected Context context;

    private OnDismissListener dismissListener;

    /**
     * Keeps its own copy of the listener because Dialog exposes no getter for it. The builder
     * reads this copy to chain its callback.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        dismissListener = listener;
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        storeContext(context);
    }

    private void storeContext(Context context) {
        this.context = context;
    }

    /**
     * Holds the views of one dialog. The setters check for null because the views exist only after
     * create() has run.
     */
    public static abstract class InputDialogBuilder implements View.OnClickListener {

        protected Context context;

        private AnimatorSet animator = null;
        private InputDialog dialog;
        private RelativeLayout inputLayout;
        private RelativeLayout loadingLayout;
        private TextView titleView;
        private TextView subtitleView;
        private EditText inputField;
        private TextView errorView;
        private TextView cancelButton;
        private TextView confirmButton;
        private RelativeLayout resultLayout;
        private boolean shaking;

        public InputDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new InputDialog and rebinds every view field, so the builder always
         * refers to the most recent dialog.
         */
        public InputDialog create() {
            dialog = new InputDialog(context, R.style.base_alert_dialog_theme);
            View view = View.inflate(context, R.layout.dialog_input_layout, null);
            inputLayout = (RelativeLayout) view.findViewById(R.id.input_layout);
            loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
            resultLayout = (RelativeLayout) view.findViewById(R.id.result_layout);
            titleView = (TextView) view.findViewById(R.id.input_title);
            subtitleView = (TextView) view.findViewById(R.id.input_subtitle);
            inputField = (EditText) view.findViewById(R.id.input_field);
            errorView = (TextView) view.findViewById(R.id.input_error);
            // The ids are crossed: positive_button is bound as cancelButton and negative_button as
            // confirmButton. onClick uses the same mapping, so both places must change together.
            cancelButton = (TextView) view.findViewById(R.id.positive_button);
            confirmButton = (TextView) view.findViewById(R.id.negative_button);
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            // Subclass hook, called after all views are bound but before the content is set, so it
            // can fill in text through the setters.
            onDismissed();
            dialog.setContentView(view);

            return dialog;
        }

        protected void setTitle(String title) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        protected void setSubtitle(String subtitle) {
            if (subtitleView != null) {
                subtitleView.setText(subtitle);
            }
        }

        protected void setConfirmText(String str) {
            if (confirmButton != null) {
                confirmButton.setText(str);
            }
        }

        protected void setCancelText(String str) {
            if (cancelButton != null) {
                cancelButton.setText(str);
            }
        }

        protected void setErrorVisible(boolean visible) {
            if (errorView != null) errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * The text is set either way; the shake runs only when requested and only if the error
         * view exists.
         */
        protected void showError(String error, boolean shake) {
            if (errorView != null) {
                errorView.setText(error);
                if (shake) {
                    shake();
                }
            }
        }

        protected void clearInput() {
            if (inputField != null) {
                inputField.setText("");
            }
        }

        public View getInputField() {
            return inputField;
        }

        private void shake() {
            // Ignores calls while a shake is running, so repeated errors don't restart it
            // mid-motion.
            if (shaking) return;
            shaking = true;
            // Offsets are in pixels. They alternate sides with a shrinking amplitude (20, 10, 5,
            // 3) and end at 0, so the view is back in place after 600 ms.
            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(errorView, View.TRANSLATION_X,
                    0, 20, -20, 20, -20, 10, -10, 5, -5, 3, -3, 0).setDuration(600);
            shakeAnimator.setInterpolator(new LinearInterpolator());
            shakeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shaking = false;
                }
            });
            shakeAnimator.start();
        }

        /**
         * Needs create() to have been called first, because it uses the dialog and layout fields
         * without null checks.
         */
        protected void dismissWithAnimation(final FinishCallback callback, boolean animate) {
            // Timeline: fade out for 300 ms, swap to the result view, fade back in for 700 ms,
            // hold for 1200 ms, then dismiss, about 2.2 s in total.
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(inputLayout, "alpha",
                    1, 0).setDuration(300);

            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The swap happens while the form is fully transparent, so the change is not
                    // seen.
                    titleView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                }
            });
            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(inputLayout, "alpha",
                    0, 1).setDuration(700);
            // An animation from alpha 1 to 1 changes nothing and serves only as a 1200 ms timer
            // before the dismiss.
            ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(inputLayout,
                    "alpha", 1, 1).setDuration(1200);

            animator = new AnimatorSet();
            animator.playSequentially(fadeOutAnimator, fadeInAnimator, holdAnimator);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    DialogUtils.dismissSafely(dialog);
                }
            });
            // Wraps any listener the caller set, so that listener still runs before
            // callback.onFinished.
            final OnDismissListener previous = dialog.dismissListener;
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (previous != null) previous.onDismiss(dialog);
                    callback.onFinished();
                }
            });
            // The override has just stored the wrapper in this field, so it is restored here. A
            // second call then wraps the caller's listener again instead of stacking on the first
            // wrapper, and the first wrapper and its callback are replaced.
            dialog.dismissListener = previous;
            // Without animation the result view appears at once, but the dialog stays open and the
            // callback waits for a dismiss from elsewhere.
            if (animate) {
                animator.start();
            } else {
                titleView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        }

        public void cancelAnimation() {
            // Ending a started set jumps to its end, which runs the end listener and so dismisses
            // the dialog.
            if (animator != null) animator.end();
        }

        @Override
        public void onClick(View v) {
            // The input text is read at click time and passed to onConfirm as a String, which may
            // be empty.
            switch (v.getId()) {
                case R.id.negative_button:
                    onConfirm(dialog, inputField.getText().toString());
                    break;
                case R.id.positive_button:
                    onCancel(dialog);
                    break;

            }
        }

        public abstract void onConfirm(InputDialog dialog, String input);

        public abstract void onCancel(InputDialog dialog);

        public abstract void onDismissed();

        public interface FinishCallback {
            void onFinished();
        }
    }
}
