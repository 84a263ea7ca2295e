/*
 * Shows activeIcon in either of two single view states and defaultIcon otherwise.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateListIconDrawable extends StateListDrawable {
    public StateListIconDrawable(Drawable defaultIcon, Drawable activeIcon) {
        super();
        // States are matched in the order they are added, so the empty state set, which matches
        // anything, has to come last or it would hide the active entries.
        addState(new int[]{16842913}, activeIcon);
        addState(new int[]{16842919}, activeIcon);
        addState(new int[0], defaultIcon);
    }

    /**
     * Always reports stateful, so the view passes its state changes to this drawable.
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}
