package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * One launcher item of a theme (a wallpaper); the drawable is loaded only when asked for.
 */
public abstract class DrawableEntry {
    /** When false the wallpaper is set twice the screen width, so it scrolls with the pages. */
    public boolean fixedSize;

    public abstract Drawable getDrawable();
}
