/*
 * Base row holder that inflates the given layout without attaching it, then calls the overridable
 * bindViews to size the row and find its icon and title views. The adapter fills in position,
 * touchHelper and adapter afterwards.
 */
package app.launcher;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {

    public int position;
    public TextView iconView;
    public TextView titleView;
    public ItemTouchHelper touchHelper;
    public CardManagerAdapter adapter;

    public CardViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        // Subclass overrides run here, before the subclass's field initializers;
        // CardEditViewHolder calls super.bindViews first to get iconView.
        bindViews();
    }

    protected void bindViews() {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        iconView = itemView.findViewById(R.id.card_manager_section_icon);
        titleView = itemView.findViewById(R.id.card_manager_section_name);
    }
}
