package app.launcher;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates rows of the ranking lists as they are added, moved and removed.
 */
public class ListItemAnimator extends DefaultItemAnimator {
    public ListItemAnimator() {
        setAddDuration(200);
        setRemoveDuration(200);
    }
}
