/*
 * A channel's id, used to look up its name, plus a mutable selected flag that ChannelAdapter shows
 * on the item's row.
 */
package app.launcher;

public class SearchChannelItem {

    public int id;
    public boolean selected = false;

    public SearchChannelItem(int id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
