/*
 * Marker type for ListAdapter implementations such as BaseItemAdapter; it adds no members.
 */
package app.launcher;

import android.widget.ListAdapter;

public interface ItemListAdapter extends ListAdapter {
}
