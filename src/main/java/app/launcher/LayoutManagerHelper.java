/*
 * Common view over layout managers: the visible range, a view by adapter position, the item count,
 * and a hook that ties in an adapter and returns the manager.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface LayoutManagerHelper {

    int findFirstVisiblePosition();

    int findLastVisiblePosition();

    View findViewByPosition(int position);

    <T extends RecyclerView.Adapter> RecyclerView.LayoutManager attachAdapter(final T adapter);

    int getItemCount();
}
