package app.launcher;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shared text styles of the call-show screens.
 */
public class ViewStyles {

    /** The secondary line of a message: smaller and dimmer than the main text. */
    public static void applyStyle(TextView view) {
        if (view == null) {
            return;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setAlpha(0.6f);
    }
}
