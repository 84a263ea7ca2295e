/*
 * Bottom-anchored dialog with a title, two name/value message rows and three text buttons, built
 * from a layout whose views are found by SearchResources ids. The constructor inflates the layout,
 * caches the views and sets up the window, so every setter works right after construction and
 * before the dialog is shown. Callers fill the rows with setMessages, can hide the second row,
 * attach button labels and click listeners, and apply the default colors with applyTextColors.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadDialog extends Dialog {

    private TextView titleView;
    private LinearLayout secondRow;
    private TextView firstRowName;
    private TextView firstRowValue;
    private TextView secondRowName;
    private TextView secondRowValue;
    private TextView rightButton;
    private TextView middleButton;
    private TextView leftButton;
    private Context context;

    public DownloadDialog(Context context) {
        this(context, SearchResources.Layout2.tersearch_download_dialog);
    }

    /**
     * A custom layout must contain every id looked up below, with a matching view type. A missing
     * id leaves its field null, and the setter that uses it throws. A wrong view type makes the
     * cast throw here.
     */
    public DownloadDialog(Context context, int dialogLayout) {
        super(context, SearchResources.Style.tersearch_dialog);
        // setContentView must run before the lookups, because findViewById searches the content
        // that was just set.
        setContentView(dialogLayout);
        this.context = context;
        titleView = (TextView)findViewById(SearchResources.Id.dialog_title);
        secondRow = (LinearLayout)findViewById(SearchResources.Id.second_row_message);
        firstRowName = (TextView) findViewById(SearchResources.Id.first_row_message_name);
        firstRowValue = (TextView) findViewById(SearchResources.Id.first_row_message_value);
        secondRowName = (TextView) findViewById(SearchResources.Id.second_row_message_name);
        secondRowValue = (TextView) findViewById(SearchResources.Id.second_row_message_value);
        rightButton = (TextView) findViewById(SearchResources.Id.btn_right);
        middleButton = (TextView) findViewById(SearchResources.Id.btn_middle);
        leftButton = (TextView) findViewById(SearchResources.Id.btn_left);
        setCancelable(true);
        initWindow();
    }

    /**
     * The window slides in with the given animation style, sits at the bottom of the screen, spans
     * the full width and is only as tall as its content.
     */
    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(SearchResources.Style.tersearch_dialog_translate_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets both rows even when the second row is hidden, so hiding and setting can happen in
     * either order.
     */
    public void setMessages(CharSequence name1, CharSequence value1, CharSequence name2, CharSequence value2) {
        firstRowName.setText(name1);
        firstRowValue.setText(value1);
        secondRowName.setText(name2);
        secondRowValue.setText(value2);
    }

    /**
     * GONE removes the row from the layout, so the dialog shrinks instead of leaving a blank gap.
     */
    public void hideSecondRow() {
        secondRow.setVisibility(View.GONE);
    }

    /**
     * Puts the title into the layout's own title view rather than the window title. The inherited
     * setTitle(int) resolves the string and then reaches this override.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * resId must be a string resource, because setText(int) looks it up.
     */
    public void setRightButton(int resId, View.OnClickListener listener) {
        rightButton.setText(resId);
        rightButton.setOnClickListener(listener);
    }

    public void setLeftButton(int resId, View.OnClickListener listener) {
        leftButton.setText(resId);
        leftButton.setOnClickListener(listener);
    }

    public void setLeftTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setMiddleTextColor(int color) {
        middleButton.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    /**
     * The left and middle buttons get the black text color and the right button gets the blue one.
     * Colors are read through the context passed to the constructor.
     */
    public void applyTextColors() {
        setLeftTextColor(context.getResources().getColor(SearchResources.Color2.tersearch_text_black));
        setMiddleTextColor(context.getResources().getColor(SearchResources.Color2.tersearch_text_black));
        setRightTextColor(context.getResources().getColor(SearchResources.Color2.tersearch_blue));
    }

}
