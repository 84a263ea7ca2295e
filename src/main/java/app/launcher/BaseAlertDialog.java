/*
 * Provides a base popup dialog that inflates a layout and keeps its title, message and two button
 * text views so that subclasses and callers can fill them in after construction. Every setter
 * writes to a view looked up in the constructor, so construction must finish before any setter
 * runs. The one-argument constructor uses a default layout.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BaseAlertDialog extends Dialog {

    protected View contentView;

    protected TextView titleView;
    protected TextView messageView;
    protected TextView positiveButton;
    protected TextView negativeButton = null;

    /**
     * Any layout passed here must contain the ids looked up below, because of all the setters only
     * setTitle(int) checks for a missing view.
     */
    public BaseAlertDialog(Context context, int layoutResId) {
        super(context, R.style.Theme_Xallauncher_HeadlinePopupDialog);

        setContentView(layoutResId);

        contentView = findViewById(R.id.diag_base_layout);

        titleView = (TextView) findViewById(R.id.txt_title);
        messageView = (TextView) findViewById(R.id.txt_content);

        positiveButton = (TextView) findViewById(R.id.txt_positive);
        negativeButton = (TextView) findViewById(R.id.txt_negative);

        setCancelable(true);
    }

    public BaseAlertDialog(Context context) {
        this(context, R.layout.base_alertdialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    public void setMessageResource(int resId) {
        messageView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Makes the title visible, so a layout can keep it hidden until a title is set.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(resId);
        }
    }

    public void setPositiveButton(int resId, View.OnClickListener clickListener) {
        positiveButton.setText(resId);
        positiveButton.setOnClickListener(clickListener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        negativeButton.setText(resId);
        negativeButton.setOnClickListener(listener);
    }

}
