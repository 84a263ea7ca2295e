/*
 * Plain card row holder that uses only the base icon and title lookup.
 */
package app.launcher;

import android.view.ViewGroup;

public class CardHeaderViewHolder extends CardViewHolder {
    public CardHeaderViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }
}
