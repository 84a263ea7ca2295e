/*
 * Row holder for editable cards that loads an icon font into its views and wires two controls.
 * Touching the drag handle starts an ItemTouchHelper drag. Tapping the second control toggles the
 * card between visible and invisible through the adapter.
 */
package app.launcher;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CardEditViewHolder extends CardViewHolder {

    public TextView actionButton;
    public TextView swipeButton;

    public CardEditViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    /**
     * Runs from the CardViewHolder constructor, before adapter and touchHelper are assigned; the
     * listeners read those fields only when touched.
     */
    @Override
    protected void bindViews() {
        super.bindViews();

        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "ttf/smart_screen.ttf");
        iconView.setTypeface(typeface);

        // drag to sort
        actionButton = itemView.findViewById(R.id.card_manager_holder_btn);
        actionButton.setTypeface(typeface);
        itemView.setHapticFeedbackEnabled(false);
        actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the start position before the drag begins so the adapter's
                        // drag-end check can tell whether the card moved.
                        adapter.onDragStarted(CardEditViewHolder.this, position);
                        touchHelper.startDrag(CardEditViewHolder.this);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    default:
                        return false;
                }
            }
        });

        // tap to remove or add back
        swipeButton = itemView.findViewById(R.id.card_manager_holder_swipe);
        swipeButton.setTypeface(typeface);
        swipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the last bound adapter position, set in onBindViewHolder.
                adapter.toggleCard(position);
            }
        });
    }
}
