/*
 * Gives callers a plain dialog base whose window styling is fixed at construction.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题、透明背景、0.6 遮罩的 Dialog
 */
public class DimmedDialog extends Dialog {

    public DimmedDialog(Context context) {
        super(context);
        Window window = getWindow();
        // Window features must be requested before any content is added, so this call stays in the
        // constructor.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.6f);
    }

}
