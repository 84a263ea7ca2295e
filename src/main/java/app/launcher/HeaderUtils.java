package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderUtils {

    /** Adds the header before the items of a list whose adapter is a GridItemChecker. */
    public static void addHeader(RecyclerView recyclerView, View header) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof GridItemChecker) {
            ((GridItemChecker) adapter).addHeaderView(header);
        }
    }
}
