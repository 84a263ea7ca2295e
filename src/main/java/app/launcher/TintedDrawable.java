/*
 * Two tinted instances of one icon feed a state list, which draws the first entry whose states all
 * match the view's current states.
 */
package app.launcher;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * An icon in one colour, and in a second colour while pressed or selected.
 */
public class TintedDrawable extends StateListDrawable {

    public TintedDrawable(Drawable icon, int normalColor, int pressedColor) {
        // A separate mutated copy keeps the two colour filters apart; with no constant state, both
        // entries may share one drawable.
        Drawable pressed = icon.getConstantState() != null
                ? icon.getConstantState().newDrawable().mutate() : icon;
        Drawable normal = icon.mutate();
        pressed.setColorFilter(pressedColor, PorterDuff.Mode.SRC_IN);
        normal.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        addState(new int[]{android.R.attr.state_pressed}, pressed);
        addState(new int[]{android.R.attr.state_selected}, pressed);
        // The empty set matches every state, so it must stay last or it would hide the pressed and
        // selected entries.
        addState(new int[0], normal);
    }
}
