package app.launcher;

import android.widget.TextView;

/**
 * Gives a text view its colour and a soft shadow in the second colour.
 */
public class TextColorUtils {

    public static void apply(TextView view, int color, int shadowColor) {
        if (view == null) {
            return;
        }
        view.setTextColor(color);
        float radius = view.getResources().getDisplayMetrics().density * 2;
        view.setShadowLayer(radius, 0, radius / 2, shadowColor);
    }
}
