/*
 * Base for list holders: the adapter calls bind with each row item and slides the row in while
 * animate is true.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 页面上不同样式的 card
 */
public abstract class CleanerViewHolder extends RecyclerView.ViewHolder {

    public CleanerViewHolder(View itemView) {
        super(itemView);
    }

    public boolean animate = true;

    public abstract void bind(CleanerListItem item);

}
