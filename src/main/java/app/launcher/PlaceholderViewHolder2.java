package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with no data of its own; it only wraps the view.
 */
public class PlaceholderViewHolder2 extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder2(View v) {
        super(v);
    }
}
