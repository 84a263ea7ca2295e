package app.launcher;

import android.app.Dialog;
import android.content.Context;

/**
 * A popup shown over the search bar.
 */
public class SearchPopup extends Dialog {
    public SearchPopup(Context context) {
        super(context);
    }
}
