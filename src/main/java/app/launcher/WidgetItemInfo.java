/*
 * Widget list entry carrying a rank; createItem builds one from a string resource and spans.
 */
package app.launcher;

import android.content.Context;

import com.dalrolin.xallauncher.R;

/**
 * Widget entry ordered by rank. Both constructors set itemType to 2000.
 */
public class WidgetItemInfo extends WidgetItem {

    public int rank;

    public WidgetItemInfo() {
        itemType = 2000;
    }

    public WidgetItemInfo(WidgetItemInfo info) {
        super(info);
        itemType = 2000;
        rank = info.rank;
    }

    public int getIconResource() {
        // Only appWidgetId -36 maps to a layout; every other id returns -1.
        return appWidgetId == -36 ? R.layout.app_widget_custom : -1;
    }

    public static WidgetItemInfo createItem(Context cxt, int strId, int rank,
            int spanX, int spanY, int appWidget) {
        WidgetItemInfo info = new WidgetItemInfo();
        info.setTitle(FeatureFlags2.toTitle(cxt.getString(strId)));
        info.rank = rank;
        info.appWidgetId = appWidget;
        info.spanX = spanX;
        info.spanY = spanY;
        // Minimum spans are set equal to the requested spans, and the title goes through
        // FeatureFlags2.toTitle.
        info.minSpanX = spanX;
        info.minSpanY = spanY;
        return info;
    }
}
