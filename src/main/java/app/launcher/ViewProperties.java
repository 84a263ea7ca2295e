package app.launcher;

import android.view.View;

/**
 * View property setters for the lock overlay's animations.
 */
public class ViewProperties {

    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
