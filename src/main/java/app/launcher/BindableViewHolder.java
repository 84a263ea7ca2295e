package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base View Holder that supports data binding
 */
public abstract class BindableViewHolder extends RecyclerView.ViewHolder implements DataBindable {
    /**
     * Joins ViewHolder and DataBindable, so adapters can cast holders for binding.
     */
    public BindableViewHolder(View item) {
        super(item);
    }
}
