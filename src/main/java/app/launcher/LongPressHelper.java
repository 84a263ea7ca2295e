package app.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Detects a long press on a view that handles its own touches: the check is posted on the down
 * event and cancelled when the finger lifts or moves away.
 */
public class LongPressHelper {
    private final View view;
    private boolean hasPerformedLongPress;
    private final Runnable checkForLongPress = new Runnable() {
        @Override
        public void run() {
            if (view.getParent() != null && view.hasWindowFocus() && !hasPerformedLongPress) {
                if (view.performLongClick()) {
                    view.setPressed(false);
                    hasPerformedLongPress = true;
                }
            }
        }
    };

    public LongPressHelper(View view) {
        this.view = view;
    }

    public void postCheckForLongPress() {
        hasPerformedLongPress = false;
        view.postDelayed(checkForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPress() {
        hasPerformedLongPress = false;
        view.removeCallbacks(checkForLongPress);
    }

    public boolean hasPerformedLongPress() {
        return hasPerformedLongPress;
    }
}
