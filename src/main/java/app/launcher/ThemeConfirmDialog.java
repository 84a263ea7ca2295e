/*
 * Reusable confirm prompt with a title, a summary and two buttons, sized to 71% of the screen
 * width. Callers set text, colours and visibility through setters and receive button taps through
 * a listener. The views are bound in the constructor, so every setter works as soon as the object
 * exists. A tap while no listener is set is ignored, and the adapter class lets callers override
 * just one callback.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ThemeConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView summaryView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View dividerLine;
    private ConfirmListener listener;

    public ThemeConfirmDialog(Context context) {
        this(context, ThemeStoreResourceIds.LayoutRes.theme_ui_confirm_operation_dialog);
    }

    private ThemeConfirmDialog(Context context, int layoutId) {
        super(context, ThemeStoreResourceIds.StyleRes.dialog);
        setContentView(layoutId);
        initViews();
    }

    private void initViews() {
        RelativeLayout rootView = (RelativeLayout) findViewById(ThemeStoreResourceIds.IdRes.dialog_root_view);
        titleView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_title);
        summaryView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_summary);
        negativeButton = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_negative);
        positiveButton = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_positive);
        dividerLine = findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_vertical_line);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // On a 1080-pixel-wide screen, 1080 × 0.71 = 766.8, which the cast truncates to 766
        // pixels.
        params.width = (int) ((float) ThemeStoreUtils.getScreenWidth() * .71f);
        rootView.setLayoutParams(params);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setSummary(int resId) {
        summaryView.setText(resId);
    }

    public void setSummaryText(String text) {
        summaryView.setText(text);
    }

    public void setSummaryPadding() {
        // Padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        summaryView.setPadding(20, 20, 20, 8);
    }

    public void setNegativeText(int resId) {
        negativeButton.setText(resId);
    }

    public void setPositiveText(int resId) {
        positiveButton.setText(resId);
    }

    /**
     * Both colour setters take a colour resource id, not a colour value, and resolve it through
     * the context.
     */
    public void setNegativeTextColor(int resId) {
        negativeButton.setTextColor(getContext().getResources().getColor(resId));
    }

    public void setPositiveTextColor(int resId) {
        positiveButton.setTextColor(getContext().getResources().getColor(resId));
    }

    public void setTitleVisible(boolean isVisible) {
        // The XOR is true only when the current visibility differs from the request, so the view
        // changes only then; hiding uses GONE, which frees its space. An INVISIBLE view asked to
        // hide counts as already hidden and stays INVISIBLE.
        if ((titleView.getVisibility() == View.VISIBLE) ^ isVisible) {
            titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSummaryVisible(boolean isVisible) {
        if ((summaryView.getVisibility() == View.VISIBLE) ^ isVisible) {
            summaryView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides or shows the negative button and the divider together; the positive button is never
     * affected.
     */
    public void setButtonsVisible(boolean isVisible) {
        if ((negativeButton.getVisibility() == View.VISIBLE) ^ isVisible) {
            negativeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if ((dividerLine.getVisibility() == View.VISIBLE) ^ isVisible) {
            dividerLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The view id picks the callback; clicks from any other view are ignored.
        int id = view.getId();
        if (id == ThemeStoreResourceIds.IdRes.interrupt_download_dialog_positive) {
            if (listener != null) {
                listener.onPositiveClick();
            }
        } else if (id == ThemeStoreResourceIds.IdRes.interrupt_download_dialog_negative) {
            if (listener != null) {
                listener.onNegativeClick();
            }
        }
    }

    public interface ConfirmListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    /**
     * Supplies empty defaults so a subclass overrides only the callback it needs.
     */
    public static abstract class ConfirmClickAdapter implements ConfirmListener {

        @Override
        public void onPositiveClick() {

        }

        @Override
        public void onNegativeClick() {

        }
    }
}
