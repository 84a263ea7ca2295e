/*
 * Gives empty bodies for the item-removed and count-changed callbacks, so subclasses need not
 * override those two.
 */
package app.launcher;

import com.lib.notification.nc.view.recycler.CommonRecyclerViewForActivity;

/**
 * Default callback for the recycler view
 */
public abstract class DefaultRecyclerCallback implements CommonRecyclerViewForActivity.Callback {
    @Override
    public void onItemRemoved(RecyclerListItem item) {

    }

    @Override
    public void onCountChanged(int count) {

    }
}
