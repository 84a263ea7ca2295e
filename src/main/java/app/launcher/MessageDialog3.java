/*
 * Builds a chainable message dialog whose title and both buttons start hidden and appear only when
 * their setters are called. Each button setter shows its button, sets the text, and can tint it
 * with the accent color captured at construction. It also installs a click handler that calls the
 * caller's listener with the dialog and the matching button constant, then dismisses. Every
 * overload ends in one of the two setters that take text, a tint flag and a listener, and resource
 * ids are resolved through the context first.
 */
package app.launcher;

import androidx.appcompat.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class MessageDialog3 extends Dialog {

    /**
     * This value is static and mutable, and each instance copies it into buttonTextColor at
     * construction, so a change affects only dialogs constructed afterwards.
     */
    public static int accentColor = 0xff0ea496;

    private int buttonTextColor;

    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public MessageDialog3(Context context) {
        super(context);

        buttonTextColor = accentColor;

        Window window = getWindow();
        // Android requires requestFeature to run before setContentView, so the title feature is
        // removed here, ahead of the layout.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0.6f);
        setCanceledOnTouchOutside(true);

        setContentView(2131493145);

        titleView = (TextView) findViewById(2131296906);
        titleView.setVisibility(View.GONE);

        messageView = (TextView) findViewById(2131296891);

        negativeButton = (TextView) findViewById(2131296897);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (TextView) findViewById(2131296898);
        positiveButton.setVisibility(View.GONE);
    }

    public MessageDialog3 setTitleResource(int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
        return this;
    }

    public MessageDialog3 setMessage(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    public MessageDialog3 setMessageResource(int resId) {
        messageView.setText(resId);
        return this;
    }

    public MessageDialog3 setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getString(resId), listener);
    }

    public MessageDialog3 setNegativeButton(int textResId, boolean enableButtonTextColor,
            DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getString(textResId), enableButtonTextColor, listener);
    }

    public MessageDialog3 setNegativeButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        // Negative buttons default to no tint, while setPositiveButton(text, listener) defaults to
        // the accent tint.
        return setNegativeButton(text, false, listener);
    }

    public MessageDialog3 setNegativeButton(CharSequence text, boolean enabledButtonTextColor,
            final DialogInterface.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        // Without the flag the button keeps its layout color. A later call with the flag true
        // tints it, but a call with false never undoes an earlier tint.
        if (enabledButtonTextColor) {
            negativeButton.setTextColor(buttonTextColor);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still dismisses the dialog, so the button can act as a plain
                // close.
                if (null != listener) {
                    listener.onClick(MessageDialog3.this, DialogInterface.BUTTON_NEGATIVE);
                }
                // Dismiss runs after the listener, so the dialog is still showing while the
                // listener runs.
                dismiss();
            }
        });
        return this;
    }

    public MessageDialog3 setPositiveButton(CharSequence text, boolean enabledButtonTextColor,
            final DialogInterface.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        if (enabledButtonTextColor) {
            positiveButton.setTextColor(buttonTextColor);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(MessageDialog3.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        return this;
    }

    public MessageDialog3 setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, true, listener);
    }

    /**
     * Resource overloads resolve the string through getContext before delegating, so an invalid id
     * throws Resources.NotFoundException here.
     */
    public MessageDialog3 setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(resId), listener);
    }

    public MessageDialog3 setPositiveButton(int textResId, boolean enableButtonTextColor,
            DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(textResId), enableButtonTextColor, listener);
    }
}
