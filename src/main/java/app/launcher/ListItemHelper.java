package app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wx.widget.ListItem;

/**
 * Rows of the about screen: a plain row, laid out like the settings rows (ListItemFactory).
 */
public final class ListItemHelper {
    private ListItemHelper() {
    }

    public static ListItem create(Context context) {
        return new ListItem(context, null).setSummaryVisibility(View.GONE);
    }

    public static void addToContainer(ViewGroup container, float topGapDp, float dividerDp, int dividerEndDp,
                                      int dividerStartDp, ListItem... items) {
        ListItemFactory.addItems(container, topGapDp, dividerDp, dividerEndDp, dividerStartDp, items);
    }
}
