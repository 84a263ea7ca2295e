/*
 * Presents a MenuBuilder's visible items as a list inside an inflated ExpandedMenuView. attach
 * supplies the context and menu, createMenuView inflates the view once and wires in
 * MenuListAdapter and this class as the click listener, and clicks are passed back to the menu.
 * The adapter hides header rows and the checked item, mapping list positions to menu items. View
 * state is saved and restored as a Bundle of the view hierarchy's state.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ExpandedMenuView;

import java.util.ArrayList;

public class ListMenuPresenter implements PanelPresenter, AdapterView.OnItemClickListener {
    Context context;
    MenuBuilder menu;
    ExpandedMenuView menuView;
    private int id;
    int itemLayout;
    LayoutInflater inflater;
    int headerCount;
    MenuListAdapter adapter;
    int theme;

    private Callback callback;

    /**
     * Delegates to the two-argument constructor with theme 0, so a later attach keeps the passed
     * context instead of wrapping it in a theme.
     */
    public ListMenuPresenter(Context context, int resId) {
        this(resId, 0);

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public ListMenuPresenter(int resId, int themeResId) {

        itemLayout = resId;
        theme = themeResId;
    }



    /**
     * A non-zero theme wraps the passed context and always rebuilds the inflater. With theme 0,
     * the passed context is taken only when a context was already set, for example by the Context
     * constructor. An existing adapter is refreshed so its checked index matches the new menu.
     */
    @Override
    public void attach(Context context, MenuBuilder menu) {
        if (theme != 0) {
            this.context = new ContextThemeWrapper(context, theme);
            inflater = LayoutInflater.from(this.context);
        } else if (this.context != null) {
            this.context = context;
            if (inflater == null) {
                inflater = LayoutInflater.from(this.context);
            }
        }

        this.menu = menu;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the menu view only on the first call and reuses it after that. The adapter is
     * shared with createListAdapter, so whichever of the two runs first creates it.
     */
    public MenuItemView createMenuView(ViewGroup root) {
        if (menuView == null) {
            menuView = (ExpandedMenuView) inflater.inflate(MenuResources.layout.abc_expanded_menu_layout,
                    root, false);
            if (adapter == null) {
                adapter = new MenuListAdapter();
            }

            menuView.setAdapter(adapter);
            menuView.setOnItemClickListener(this);
        }
        return (MenuItemView) menuView;
    }

    public ListAdapter createListAdapter() {
        if (adapter == null) {
            adapter = new MenuListAdapter();
        }
        return adapter;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }


    @Override
    public void setCallback(Callback cb) {
        callback = cb;
    }

    @Override
    public boolean canShow(MenuBuilder menu, PanelOptions panelOptions) {
        return false;
    }

    /**
     * Returns false without showing anything when the event has no visible items; otherwise it
     * shows a popup with no window token and then tells the callback.
     */
    @Override
    public boolean handleEvent(PanelEvent event) {
        if (!event.hasVisibleItems()) {
            return false;
        }
        new PopupMenuHelper(event).show((IBinder) null);

        if (callback != null) {
            callback.onSubMenuOpened(event);
        }
        return true;
    }

    @Override
    public void setItemActive(MenuBuilder menu, boolean active) {
        if (callback != null) {
            callback.onItemChanged(menu, active);
        }
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public boolean canHide(MenuBuilder menu, PanelOptions panelOptions) {
        return false;
    }

    /**
     * The position is resolved through getItemAt, so header rows and the hidden checked item are
     * skipped before the menu performs the action, with flag 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int i, long id) {

        menu.performItemAction(adapter.getItemAt(i), this, 0);
    }

    /**
     * The key is written even when no view exists yet, in which case the array is empty.
     */
    public void saveHierarchy(Bundle outState) {
        SparseArray<Parcelable> viewStates = new SparseArray<>();

        View menuView = this.menuView;
        if (menuView != null) {
            menuView.saveHierarchyState(viewStates);
        }

        outState.putSparseParcelableArray("android:menu:list", viewStates);
    }

    /**
     * createMenuView must have run before states are restored, because menuView is dereferenced
     * whenever the saved array is present.
     */
    public void restoreHierarchy(Bundle inState) {
        SparseArray<Parcelable> viewStates = inState.getSparseParcelableArray("android:menu:list");

        if (viewStates != null) {
            menuView.restoreHierarchyState(viewStates);
        }
    }

    @Override
    public int getSize() {
        return id;
    }


    /**
     * Returns null until createMenuView has built the view, so no state is kept for a menu that
     * was never shown.
     */
    @Override
    public Parcelable saveState() {
        if (menuView == null) {
            return null;
        }
        final Bundle state = new Bundle();
        saveHierarchy(state);

        return state;
    }


    @Override
    public void restoreState(Parcelable state) {

        restoreHierarchy((Bundle) state);
    }

    /**
     * Maps list positions to the menu's visible items by skipping the first headerCount items and
     * the checked item.
     */
    class MenuListAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public MenuListAdapter() {

            updateCheckedIndex();
        }

        /**
         * Example: 5 visible items, headerCount 0 and a checked item at index 2 give 5 - 0 - 1 = 4
         * rows.
         */
        @Override
        public int getCount() {
            int count = menu.getVisibleItems().size() - headerCount;
            if (checkedIndex < 0) {
                return count;
            } else {
                return --count;
            }
        }

        /**
         * With the checked item at index 2, position 2 gives offset 2, which is at least 2, so it
         * becomes 3 and the checked item is skipped. Position 1 stays at offset 1.
         */
        public PanelOptions getItemAt(int position) {
            ArrayList<PanelOptions> items = menu.getVisibleItems();
            int offset = position + headerCount;
            if (checkedIndex >= 0 && offset >= checkedIndex) {
                offset++;
            }
            return (PanelOptions) items.get(offset);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * convertView is reused when given; the root of itemLayout must be a MenuItemView.ItemView
         * for the cast to succeed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(itemLayout, parent, false);
            }

            MenuItemView.ItemView itemView = (MenuItemView.ItemView) convertView;
            itemView.initialize(getItemAt(position), 0);
            return convertView;
        }

        /**
         * Matches by identity against the visible list. The index stays -1 when nothing is checked
         * or when the checked item is not visible, in which case no row is hidden.
         */
        void updateCheckedIndex() {
            PanelOptions curr = menu.getCheckedItem();
            if (curr != null) {
                ArrayList<PanelOptions> items = menu.getVisibleItems();
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    PanelOptions item = items.get(i);
                    if (item == curr) {
                        checkedIndex = i;
                        return;
                    }
                }
            }
            checkedIndex = -1;
        }

        private int checkedIndex = -1;

        /**
         * The index is recomputed before the superclass notifies observers, so the getCount and
         * getItemAt calls they trigger use the new value.
         */
        @Override
        public void notifyDataSetChanged() {
            updateCheckedIndex();
            super.notifyDataSetChanged();
        }
    }
}
