package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wx.widget.ListItem;

/**
 * Builds the rows of the settings screens and lays them out in groups, with thin dividers
 * between the rows of a group.
 */
public final class ListItemFactory {
    private static final int DIVIDER_COLOR = 0xFFE0E0E0;

    private ListItemFactory() {
    }

    /** A row being built; withClickListener finishes it. */
    public static final class Builder {
        private final ListItem item;

        Builder(ListItem item) {
            this.item = item;
        }

        public Builder withTitle(int resId) {
            item.setTitle(resId);
            return this;
        }

        public Builder withSummary(int resId) {
            item.setSummary(resId);
            return this;
        }

        public Builder withIcon(Drawable icon) {
            item.setIcon(icon);
            return this;
        }

        public ListItem withClickListener(View.OnClickListener listener) {
            return item.setItemClickListener(listener);
        }
    }

    /** A row with icon and title. */
    public static Builder createItem(Context context) {
        ListItem item = new ListItem(context, null);
        item.setSummaryVisibility(View.GONE);
        return new Builder(item);
    }

    /** A row with a title and a summary line under it. */
    public static Builder createSummaryItem(Context context) {
        ListItem item = new ListItem(context, null);
        item.setSummaryVisibility(View.VISIBLE);
        return new Builder(item);
    }

    /**
     * Appends a group: a gap of topGapDp, then the rows with dividers of dividerDp between them,
     * indented by dividerStartDp and dividerEndDp.
     */
    public static void addItems(ViewGroup container, float topGapDp, float dividerDp, int dividerEndDp,
                                int dividerStartDp, ListItem... items) {
        Context context = container.getContext();
        if (topGapDp > 0) {
            View gap = new View(context);
            container.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(context, topGapDp)));
        }
        for (int i = 0; i < items.length; i++) {
            container.addView(items[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i < items.length - 1 && dividerDp > 0) {
                container.addView(divider(context, dividerStartDp, dividerEndDp, Math.max(1, px(context, dividerDp))));
            }
        }
    }

    /** Appends a divider line of heightDp and returns it. */
    public static View addDivider(ViewGroup container, int marginStartDp, int marginEndDp, int heightDp) {
        Context context = container.getContext();
        View divider = divider(context, marginStartDp, marginEndDp, px(context, heightDp));
        container.addView(divider);
        return divider;
    }

    private static View divider(Context context, int marginStartDp, int marginEndDp, int height) {
        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.leftMargin = px(context, marginStartDp);
        params.rightMargin = px(context, marginEndDp);
        divider.setLayoutParams(params);
        return divider;
    }

    private static int px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
