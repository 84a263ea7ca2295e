/*
 * A global layout listener on the decor view compares the root's height with the visible frame
 * after each layout. It reports only changes, plus one first reading.
 */
package app.launcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard of an activity's window shows or hides.
 */
public class WindowHelper {

    public static void addStateListener(Activity activity, final OnStateListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // The keyboard counts as shown when more than a quarter of the root is covered.
                // For example, a height of 2000 and a visible bottom of 1200 give 800 > 500, so it
                // is shown.
                boolean isShown = root.getHeight() - visible.bottom > root.getHeight() / 4;
                // shown starts as null, so the first layout always reports the current state.
                if (shown == null || shown != isShown) {
                    shown = isShown;
                    listener.onStateChanged(isShown);
                }
            }
        });
    }

    public interface OnStateListener {
        void onStateChanged(boolean isVisible);
    }
}
