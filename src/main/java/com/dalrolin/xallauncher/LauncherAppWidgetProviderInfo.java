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

    public LauncherAppWidgetProviderInfo() {
    }

    public LauncherAppWidgetProviderInfo(android.os.Parcel in) {
        super(in);
    }

    /** The provider as the launcher places it on a page of cells cellWidth x cellHeight pixels. */
    public static LauncherAppWidgetProviderInfo fromProviderInfo(android.appwidget.AppWidgetProviderInfo info,
                                                                 int cellWidth, int cellHeight) {
        android.os.Parcel p = android.os.Parcel.obtain();
        info.writeToParcel(p, 0);
        p.setDataPosition(0);
        LauncherAppWidgetProviderInfo widget = new LauncherAppWidgetProviderInfo(p);
        p.recycle();
        widget.spanX = cells(widget.minWidth, cellWidth);
        widget.spanY = cells(widget.minHeight, cellHeight);
        widget.minSpanX = cells(widget.minResizeWidth > 0 ? Math.min(widget.minResizeWidth, widget.minWidth) : widget.minWidth, cellWidth);
        widget.minSpanY = cells(widget.minResizeHeight > 0 ? Math.min(widget.minResizeHeight, widget.minHeight) : widget.minHeight, cellHeight);
        return widget;
    }

    private static int cells(int pixels, int cellSize) {
        return Math.max(1, (int) Math.ceil(pixels / (double) Math.max(1, cellSize)));
    }
}
