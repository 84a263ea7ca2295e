/*
 * List row model whose getItemType returns the caller-assigned itemType, which selects its holder
 * in CleanerListAdapter.
 */
package app.launcher;

public class AppItem implements CleanerListItem {

    public boolean checked;
    public int itemType;
    public int count;
    public CleanerItemClickListener listener;
    public NativeAdResponse appInfo = null;

    @Override
    public int getItemType() {
        return itemType;
    }
}
