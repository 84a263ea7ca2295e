/*
 * Mutable data for one card row; getItemType returns the assigned itemType, which
 * CleanerListAdapter maps to a holder layout.
 */
package app.launcher;

public class CardItem implements CleanerListItem {
    public boolean expanded;
    public int iconRes;
    public CharSequence title;
    public CharSequence summary;
    public CharSequence buttonText;
    public int itemType;
    public int count;
    public boolean selected;
    public CleanerItemClickListener listener;

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
