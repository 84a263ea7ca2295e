package app.launcher;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * An icon drawn past its bounds by an inset on each side, for a ring or glow around it; a
 * snapshot of it must grow by that inset.
 */
public class BorderDrawable extends InsetDrawable {
    private final int inset;

    public BorderDrawable(Drawable drawable, int inset) {
        super(drawable, -inset);
        this.inset = inset;
    }

    public int getInset() {
        return inset;
    }
}
