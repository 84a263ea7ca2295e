package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * The on and off icons of one tools-notification button, and their colours (null while unset).
 */
public class ThemeColorSpec {
    public Drawable onIcon;
    public Drawable offIcon;
    public Integer onColor;
    public Integer offColor;
}
