/*
 * Shows a cancelable dialog from a layout whose title, message and two button views are looked up
 * by id once, in the constructor. The setters write text and click handlers straight into those
 * views. Only setTitle(int) checks for a missing view; the other setters throw if their view is
 * absent from the layout.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MessageDialog4 extends Dialog {
    protected View dialogLayout;
    protected TextView titleView;
    protected TextView messageView;
    protected TextView rightButton;
    protected TextView leftButton = null;

    /**
     * The dialog theme is fixed and only the layout varies, so a custom layout must reuse the same
     * view ids.
     */
    public MessageDialog4(Context context, int layoutId) {
        super(context, ResIds.style.CpuCoolerDialog);
        setContentView(layoutId);
        dialogLayout = findViewById(ResIds.id.dialog_layout);
        titleView = findViewById(ResIds.id.dialog_title);
        messageView = findViewById(ResIds.id.dialog_message);
        rightButton = findViewById(ResIds.id.btn_right);
        leftButton = findViewById(ResIds.id.btn_left);

        setCancelable(true);
    }

    /**
     * Uses the default cooler dialog layout.
     */
    public MessageDialog4(Context context) {
        this(context, ResIds.layout.layout_cpu_cooler_custom_dialog);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Unlike the int overload, this does not check titleView for null.
        titleView.setText(title);
    }


    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }


    /**
     * The listener replaces any previous one. Nothing here dismisses the dialog on click; the
     * listener must do that itself.
     */
    public void setRightButton(int textId, View.OnClickListener listener) {
        rightButton.setText(textId);
        rightButton.setOnClickListener(listener);
    }

    /**
     * Same contract as setRightButton, applied to the left button.
     */
    public void setLeftButton(int textId, View.OnClickListener listener) {
        leftButton.setText(textId);
        leftButton.setOnClickListener(listener);
    }

}
