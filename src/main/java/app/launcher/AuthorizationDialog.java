/*
 * Shows a two-button authorization prompt from a fixed layout and dialog style, and passes taps on
 * its positive and negative buttons to a listener the caller registers. The constructor inflates
 * the layout and binds the views before a listener can be set. A tap that arrives while no
 * listener is set is ignored. Callers that care about only one button can subclass the adapter,
 * whose handlers do nothing.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AuthorizationDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView summaryView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View dividerLine;
    private AuthorizationListener listener;

    public AuthorizationDialog(Context context) {
        this(context, ThemeStoreResourceIds.LayoutRes.theme_ui_authorization_dialog);
    }

    private AuthorizationDialog(Context context, int layoutId) {
        super(context, ThemeStoreResourceIds.StyleRes.dialog);
        setContentView(layoutId);
        initViews();
    }

    /**
     * The casts assume the layout has a RelativeLayout root and TextView buttons; any other type
     * throws ClassCastException during construction.
     */
    private void initViews() {
        RelativeLayout rootView = (RelativeLayout) findViewById(ThemeStoreResourceIds.IdRes.dialog_root_view);
        titleView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_title);
        summaryView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_summary);
        negativeButton = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_negative);
        positiveButton = (TextView) findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_positive);
        dividerLine = findViewById(ThemeStoreResourceIds.IdRes.interrupt_download_dialog_vertical_line);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        // The width is changed on the root's existing layout params, which are then set again so
        // the new width takes effect.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // The root view spans the full screen width; ThemeConfirmDialog uses 71% of it instead.
        params.width = ThemeStoreUtils.getScreenWidth();
        rootView.setLayoutParams(params);
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setListener(AuthorizationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler, so the view id picks the callback; a click from any
        // other view is ignored.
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

    public interface AuthorizationListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    /**
     * Supplies empty defaults for both callbacks so a subclass overrides only the one it needs.
     */
    public static abstract class AuthorizationClickAdapter implements AuthorizationListener {

        @Override
        public void onPositiveClick() {

        }

        @Override
        public void onNegativeClick() {

        }
    }
}
