/*
 * Builds its whole view in code, with no layout file: a reason field above a send label. Callers
 * set the report data before showing the dialog; a tap on send reports that data with the typed
 * reason and closes the dialog.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Reports a call-show video: the user describes the problem, and the report goes to the stats
 * with the video id, its category and the report type.
 */
public class CallShowReportDialog extends Dialog {
    private final EditText reasonEdit;
    private int resId;
    private String categoryId;
    private String type;

    public CallShowReportDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converted from dp so the 16 dp padding keeps its size on every screen density.
        int padding = DensityUtils.dp2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        reasonEdit = new EditText(activity);
        reasonEdit.setHint(R.string.call_show_report_fairly);
        layout.addView(reasonEdit);
        TextView send = new TextView(activity);
        send.setText(R.string.call_show_ok_text);
        send.setPadding(0, padding, 0, 0);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, type "spam" and the text "fake" give "spam:fake"; before any
                // setReportData call, resId is 0 and the type part reads "null".
                ReportStats.reportStyle(resId, categoryId, type + ":" + reasonEdit.getText());
                dismiss();
            }
        });
        layout.addView(send);
        setContentView(layout);
    }

    public void setReportData(int resId, String categoryId, String type) {
        this.resId = resId;
        this.categoryId = categoryId;
        this.type = type;
        // Clears the previous reason, so a reused dialog never sends old text.
        reasonEdit.setText("");
    }

    public void setWindowGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /** Keeps the input in view when the keyboard shows. */
    public void updateEditLayout() {
        // Focus comes first, so the keyboard opens for this field.
        reasonEdit.requestFocus();
        setWindowGravity(Gravity.TOP);
    }
}
