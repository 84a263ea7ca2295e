/*
 * Full-screen progress dialog; the caller chooses whether the back key may cancel it.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

public class LoadingDialog extends Dialog {


    public LoadingDialog(Context context, boolean cancelable) {
        super(context, ThemeStoreResourceIds.StyleRes.dialog);
        setContentView(ThemeStoreResourceIds.LayoutRes.theme_ui_loading_progress);
        // Touches outside never dismiss it; the back key does so only when cancelable is true.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    }


}
