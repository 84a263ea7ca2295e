/*
 * Adapts a LinearLayoutManager to LayoutManagerHelper by passing every call straight to the
 * wrapped manager.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutHelper implements LayoutManagerHelper {

    private LinearLayoutManager layoutManager;

    public LinearLayoutHelper(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int findFirstVisiblePosition() {
        // Returns RecyclerView.NO_POSITION (-1) when nothing is visible. PreloadScrollListener
        // checks for that value.
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public int findLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public View findViewByPosition(int position) {
        return layoutManager.findViewByPosition(position);
    }

    @Override
    public <T extends RecyclerView.Adapter> RecyclerView.LayoutManager attachAdapter(T adapter) {
        // No setup is tied to the adapter, so the adapter is ignored and the manager is returned
        // unchanged.
        return layoutManager;
    }

    @Override
    public int getItemCount() {
        return layoutManager.getItemCount();
    }
}
