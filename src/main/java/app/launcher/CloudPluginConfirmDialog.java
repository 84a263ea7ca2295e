/*
 * Shows a confirm dialog whose message embeds text from the caller, drawn in a fixed color, with
 * OK and cancel buttons. setMessage may be called before or after the dialog is created. Before
 * creation the text waits in pendingMessage, and onCreate applies it once the message view exists.
 * Each button runs its optional listener and then dismisses the dialog.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class CloudPluginConfirmDialog extends Dialog {
    private TextView messageView;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Holds a message set before onCreate, because messageView is still null then. It is cleared
     * once applied.
     */
    private String pendingMessage = null;

    public CloudPluginConfirmDialog(Context context) {
        super(context, R.style.AppLockCommonDialog);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cloud_plugin_confirm_dialog);
        this.messageView = (TextView) findViewById(R.id.dialog_message);
        findViewById(R.id.btn_ok).setOnClickListener(this::onPositiveClick);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onNegativeClick);
        // This runs only after messageView is assigned, because applyMessage writes to it.
        String pending = this.pendingMessage;
        if (pending != null) {
            applyMessage(pending);
            this.pendingMessage = null;
        }
    }

    /**
     * The listener is called first, and the dialog is dismissed after it returns, whether or not a
     * listener was set.
     */
    private void onPositiveClick(View view) {
        if (this.positiveListener != null) {
            this.positiveListener.onClick(view);
        }
        dismiss();
    }

    private void onNegativeClick(View view) {
        if (this.negativeListener != null) {
            this.negativeListener.onClick(view);
        }
        dismiss();
    }

    /**
     * The message is put into the string resource's format placeholder, and the inserted text gets
     * the span. A null message leaves the current text unchanged.
     */
    private void applyMessage(String message) {
        if (message == null) {
            return;
        }
        String format = String.format(getContext().getString(R.string.cloud_plugin_dialog_message1), message);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        // The span covers the first occurrence of message. If the template text before the
        // placeholder contains message, that earlier copy is recolored. The span only recolors and removes the
        // underline, and clicking it does nothing.
        int start = format.indexOf(message);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(-9739295);
                paint.setUnderlineText(false);
            }
        }, start, message.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageView.setText(spannableStringBuilder);
    }

    /**
     * Whether onCreate has run decides between applying now and deferring. A later call made
     * before onCreate replaces the pending text.
     */
    public void setMessage(String message) {
        if (this.messageView != null) {
            applyMessage(message);
        } else {
            this.pendingMessage = message;
        }
    }

    public void setNegativeListener(View.OnClickListener onClickListener) {
        this.negativeListener = onClickListener;
    }

    public void setPositiveListener(View.OnClickListener onClickListener) {
        this.positiveListener = onClickListener;
    }
}
