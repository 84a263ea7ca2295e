package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * The theme's tools-notification look: header icon, text colour and each button's icons.
 */
public class LockscreenInfo {
    public Drawable headerIcon;
    public int textColor;
    public ThemeColorSpec torchIcons;
    public ThemeColorSpec dataIcons;
    public ThemeColorSpec wifiIcons;
    public ThemeColorSpec allAppsIcons;
    public ThemeColorSpec moreIcons;
    public ThemeColorSpec boostIcons;
    public ThemeColorSpec cpuIcons;
    public ThemeColorSpec batteryIcons;
    public ThemeColorSpec cleanerIcons;
}
