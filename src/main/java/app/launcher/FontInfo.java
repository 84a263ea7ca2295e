package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * The theme's "wind_bell" block: its line drawable and its own icon decoration.
 */
public class FontInfo {
    public Drawable preview;
    public IconConfig iconConfig;
}
