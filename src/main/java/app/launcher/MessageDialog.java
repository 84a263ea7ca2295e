/*
 * Shows a message with two buttons and forwards clicks to an optional ButtonListener. Any layout
 * passed to the second constructor must contain message_button and neutral_button, since listeners
 * are attached to them without null checks. The message view is null-checked before use.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends Dialog implements View.OnClickListener {
    protected TextView messageView;
    protected TextView firstButton = null;
    protected TextView secondButton;
    private ButtonListener listener;
    protected View contentView;

    public MessageDialog(Context context) {
        this(context, R.layout.dialog_message_layout);
    }

    public MessageDialog(Context context, int resId) {
        super(context, R.style.base_alert_dialog_theme);
        setContentView(resId);
        contentView = findViewById(R.id.dialog_layout);
        messageView = (TextView) findViewById(R.id.message);
        secondButton = (TextView) findViewById(R.id.neutral_button);
        firstButton = (TextView) findViewById(R.id.message_button);
        // Back can cancel the dialog. The buttons never dismiss it themselves; that is left to the
        // listener.
        setCancelable(true);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setMessage(int resId) {
        if (messageView != null) {
            messageView.setText(resId);
        }
    }

    public void setSecondButtonText(int resId) {
        if (secondButton != null) {
            secondButton.setText(resId);
        }
    }

    public void setFirstButtonText(int resId) {
        if (firstButton != null) {
            firstButton.setText(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // message_button maps to onFirstClick and neutral_button to onSecondClick. With no
        // listener set, clicks do nothing.
        switch (v.getId()) {
            case R.id.message_button:
                if (listener != null) {
                    listener.onFirstClick(this);
                }
                break;
            case R.id.neutral_button:
                if (listener != null) {
                    listener.onSecondClick(this);
                }
                break;
        }
    }

    /**
     * Each method receives the dialog, so the handler can dismiss or update it.
     */
    public interface ButtonListener {
        void onFirstClick(MessageDialog dialog);

        void onSecondClick(MessageDialog dialog);
    }

}
