/*
 * Mutable list row model whose adapter view type is simply the caller-assigned itemType field.
 */
package app.launcher;

public class ButtonItem implements CleanerListItem {

    public boolean checked;
    public int itemType;
    public int count;
    public CleanerItemClickListener listener;

    @Override
    public int getItemType() {
        return itemType;
    }
}
