/*
 * Builds a title-less, activity-bound dialog whose whole body is a CustomDialogLayout, assembled
 * through the nested Builder. The Builder's constructor creates the dialog and layout and wires
 * the layout's positive, negative and title-exit buttons to handlers that read the builder's
 * listener fields at click time, so listeners may be set in any order before the user clicks.
 * Chained setters restyle the layout or window of that one dialog instance, and build() hands it
 * out. Back presses close the dialog and finish the host activity, while every dismissal path in
 * the Builder goes through dismissSafely.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

public class CustomDialog extends Dialog {
    protected CustomDialogLayout contentLayout;
    private Activity activity;

    /**
     * Cancels on an outside touch by default; the Builder's setCancelOnTouchOutside can turn this
     * off later on the same instance.
     */
    protected CustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Skips the dismiss when there is no activity or it is already finishing. The negative button,
     * the title-exit button and the dismiss task all route through here.
     */
    public void dismissSafely() {
        if (activity != null && !activity.isFinishing()) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The super call handles the dialog's own cancel, and then the host activity is finished
        // as well, so a back press leaves the screen rather than only the dialog.
        super.onBackPressed();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        event.getKeyCode();

        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        /**
         * Reads the dialog field when it runs, not when it is created; the constructor assigns the
         * dialog, so after construction the null check never skips the dismiss.
         */
        private Runnable dismissTask = new Runnable() {

            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismissSafely();
                }
            }
        };

        private CustomDialog dialog;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View.OnClickListener titleExitListener;

        public Builder(Activity activity) {
            dialog = new CustomDialog(activity);
            dialog.contentLayout = new CustomDialogLayout(activity);
            // Default button labels come from string resources; setPositiveText and
            // setNegativeText ignore null, so passing null keeps these defaults.
            dialog.contentLayout.setPositiveButtonText(AnimationResources.string.ok);
            // The positive handler does not dismiss the dialog; closing it is left to the positive
            // listener. The negative and title-exit handlers below dismiss first and notify
            // afterwards.
            dialog.contentLayout.setPositiveButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            dialog.contentLayout.setNegativeButtonText(AnimationResources.string.cancel);
            dialog.contentLayout.setNegativeButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissSafely();
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            dialog.contentLayout.setTitleExitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissSafely();
                    if (titleExitListener != null) {
                        titleExitListener.onClick(v);
                    }
                }
            });

            // The window layout is set after the content view, so the dialog wraps the layout's
            // measured size in both directions.
            dialog.setContentView(dialog.contentLayout);
            dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        /**
         * A null title leaves whatever text the title view already shows.
         */
        public Builder setTitle(CharSequence title) {
            if (title != null) {
                dialog.contentLayout.setTitle(title);
            }
            return this;
        }

        public Builder setTitleColor(int color) {
            dialog.contentLayout.setTitleTextColor(color);
            return this;
        }

        public Builder setButtonsVisible(boolean visible) {
            dialog.contentLayout.setButtonsVisible(visible);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            if (text != null) {
                dialog.contentLayout.setPositiveButtonText(text);
            }
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener onClickListener) {
            this.positiveListener = onClickListener;
            return this;
        }

        public Builder setNegativeVisible(boolean visible) {
            dialog.contentLayout.setNegativeButtonVisible(visible);
            return this;
        }

        public Builder setPositiveVisible(boolean visible) {
            dialog.contentLayout.setPositiveButtonVisible(visible);
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            if (negativeText != null) {
                dialog.contentLayout.setNegativeButtonText(negativeText);
            }
            return this;
        }

        public Builder setNegativeBackground(int color, Drawable drawable) {
            dialog.contentLayout.setNegativeBackground(color, drawable);
            return this;
        }

        public Builder setPositiveBackground(int color, Drawable drawable) {
            dialog.contentLayout.setPositiveBackground(color, drawable);
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener onClickListener) {
            negativeListener = onClickListener;
            return this;
        }

        public Builder setContentView(View view) {
            dialog.contentLayout.setContentView(view);
            return this;
        }

        public Builder setSecondContentView(View view) {
            dialog.contentLayout.setSecondContentView(view);
            return this;
        }

        public Builder setBackground(Drawable drawable) {
            dialog.getWindow().setBackgroundDrawable(drawable);
            return this;
        }

        public Builder setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            dialog.setOnKeyListener(onKeyListener);
            return this;
        }

        /**
         * Keeps the current top and bottom padding and sets the same value on the left and right.
         */
        public Builder setHorizontalPadding(int horizontalPadding) {
            dialog.contentLayout.setPadding(horizontalPadding, dialog.contentLayout.getPaddingTop(), horizontalPadding, dialog.contentLayout.getPaddingBottom());
            return this;
        }

        public Builder setVerticalPadding(int verticalPadding) {
            dialog.contentLayout.setPadding(dialog.contentLayout.getPaddingRight(), verticalPadding, dialog.contentLayout.getPaddingRight(), verticalPadding);
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        /**
         * Returns the same dialog on each call; the builder keeps its reference, so later setter
         * calls still change a dialog that is already showing.
         */
        public CustomDialog build() {
            return dialog;
        }

        /**
         * Callers can post this Runnable later to close the dialog through dismissSafely.
         */
        public Runnable getDismissTask() {
            return dismissTask;
        }
    }
}
