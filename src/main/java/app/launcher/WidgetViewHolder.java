package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one cell of the widget list. */
public class WidgetViewHolder extends RecyclerView.ViewHolder {

    public WidgetViewHolder(View view) {
        super(view);
    }

    public View getView() {
        return itemView;
    }
}
