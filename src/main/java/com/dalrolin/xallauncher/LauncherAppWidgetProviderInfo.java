package com.dalrolin.xallauncher;

/**
 * An app widget provider as the launcher places it: its default and smallest size in cells.
 * A custom widget is one of the launcher's own gadgets rather than another app's widget.
 */
public class LauncherAppWidgetProviderInfo extends android.appwidget.AppWidgetProviderInfo {
    public boolean isCustomWidget;
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;
}
