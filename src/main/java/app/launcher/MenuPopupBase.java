/*
 * Abstract base for list popups over a do_ menu. It answers list item clicks by passing the
 * clicked MenuItem, itself and a 0 or 4 chosen by isStartAligned to the adapter's a member. It
 * keeps optional epicenter bounds and gives PanelPresenter defaults that do nothing or return
 * false or 0. Subclasses supply anchoring, offsets, gravity, modality, icons, dismissal and the
 * menu. Static helpers measure an adapter's widest item, unwrap header-wrapped adapters and check
 * for visible icons.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.launcher.dn;
import app.launcher.do_;

public abstract class MenuPopupBase implements AdapterView.OnItemClickListener, PanelPresenter, ListHost {

    MenuPopupBase() {}

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter is a HeaderViewListAdapter when headers or footers are present;
        // asMenuAdapter unwraps it before the cast.
        final ListAdapter adapter = (ListAdapter) parent.getAdapter();
        asMenuAdapter(adapter).a.a(
                (MenuItem) adapter.getItem(position), this, isStartAligned() ? 0 : 4);
    }

    protected boolean isStartAligned() {
        return true;
    }

    @Override
    public void attach(Context context, do_ menu) {
    }

    @Override
    public boolean canShow(do_ menu, PanelOptions options) {
        return false;
    }

    @Override
    public boolean canHide(do_ menu, PanelOptions options) {
        return false;
    }

    @Override
    public int getSize() {
        return 0;
    }

    /**
     * Null until setEpicenterBounds is called.
     */
    private Rect epicenterBounds;

    public void setEpicenterBounds(Rect bounds) {
        epicenterBounds = bounds;
    }

    public Rect getEpicenterBounds() {
        return epicenterBounds;
    }

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int x);

    public abstract void setVerticalOffset(int y);

    public abstract void setModal(boolean modal);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setMenu(do_ menu);

    /**
     * 测量菜单最宽子项的宽度
     * <p>
     * Measures the width of the menu adapter's content.
     *
     * @param parent A parent view to get the ViewGroup LayoutParams from.
     * @param maxWidth The maximum width of the menu. Set this if there is a
     * restriction on the menu width. If the measured width is greater than
     * the maximum width, this method will stop traversing the menu to measure
     * items and return the maximum width.
     * @return The measured width of the menu.
     */
    protected static int measureContentWidth(
            ListAdapter adapter, ViewGroup parent, Context context, int maxWidth) {
        // Widest width seen so far; stays 0 for an empty adapter.
        int maxItemWidth = 0;
        View itemView = null;
        int itemType = 0;
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A convertView is reused only while the view type stays the same; on a type change it
            // is dropped so getView builds a fresh view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // parent is replaced at most once, on the first item, so every later item shares the
            // same FrameLayout.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            // UNSPECIFIED specs let each item report its natural width.
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();
            // Example: widths 120 then 300 with maxWidth 250 return 250 at the second item without
            // measuring the rest.
            if (itemWidth >= maxWidth) {
                return maxWidth;
            } else if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }
        }

        return maxItemWidth;
    }

    /**
     * Any adapter that is neither a dn nor wrapping one fails the cast with ClassCastException.
     */
    protected static dn asMenuAdapter(ListAdapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter wrappedAdapter = (HeaderViewListAdapter) adapter;
            return (dn) wrappedAdapter.getWrappedAdapter();
        } else {
            return (dn) adapter;
        }
    }

    protected static boolean hasVisibleIconItem(@NonNull do_ menu) {
        boolean hasIconItem = false;
        // Stops at the first visible item with an icon; an empty menu gives false.
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                hasIconItem = true;
                break;
            }
        }
        return hasIconItem;
    }
}
