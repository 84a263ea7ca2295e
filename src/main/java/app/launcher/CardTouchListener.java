/*
 * Finds the card under a single tap in a RecyclerView and reports it, without taking the gesture
 * away from the list. Each touch event passes through the GestureDetector inside
 * onInterceptTouchEvent. On the up event of a single tap, the view under the finger is found and
 * its adapter position goes to every callback in the shared list.
 */
package app.launcher;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Tells the callbacks which card was tapped, with its adapter position and view. The list is
 * read at each tap, so callbacks added later are told too.
 */
public class CardTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;
    /**
     * Kept by reference, so callbacks added to or removed from the caller's list later take effect
     * on the next tap.
     */
    private final List<ItemVisibleCallback> callbacks;

    public CardTouchListener(Context context, List<ItemVisibleCallback> callbacks) {
        this.callbacks = callbacks;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes detector.onTouchEvent return true for the up event of a
                // single tap, which is the one event that triggers the report.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A tap on empty space gives no child. A child that is being removed or not yet laid
            // out can also report NO_POSITION. Both cases are skipped so callbacks only get real
            // positions.
            int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                for (ItemVisibleCallback callback : callbacks) {
                    callback.onItemVisible(position, child);
                }
            }
        }
        // Always false, so the RecyclerView keeps scrolling and its children still get their own
        // clicks.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
