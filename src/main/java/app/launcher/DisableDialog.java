/*
 * A titleless dialog, built from the nm_dialog_disable layout, with setters for the title, message
 * and negative-button text. Its two buttons report to a Callback, and once a callback is set the
 * dialog no longer closes itself, so the callback decides whether to dismiss it.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Asks before the notification cleaner is switched off: keep using it, or turn it off.
 */
public class DisableDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

    private Callback callback;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;

    public DisableDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nm_dialog_disable);
        titleView = (TextView) findViewById(R.id.nm_dialog_title);
        messageView = (TextView) findViewById(R.id.nm_dialog_message);
        negativeButton = (TextView) findViewById(R.id.nm_dialog_negative);
        negativeButton.setOnClickListener(this);
        findViewById(R.id.nm_dialog_positive).setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    /**
     * Without a callback, either button just closes the dialog. With one, the negative button
     * calls onCancel and the other registered view, the positive button, calls onConfirm, and the
     * dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if (callback == null) {
            dismiss();
        } else if (v == negativeButton) {
            callback.onCancel();
        } else {
            callback.onConfirm();
        }
    }
}
