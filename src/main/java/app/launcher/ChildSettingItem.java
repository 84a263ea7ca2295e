/*
 * Data for one settings child row; its item type 3 selects the child layout and ChildViewHolder in
 * SettingViewHolderFactory.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

public class ChildSettingItem extends ExpandableChildBase implements DisplayItem {
    public String label = "";
    public String key;
    public Drawable icon;
    public boolean checked;
    public ChildViewHolder.ChildActionListener clickListener;

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public CharSequence getTitle() {
        return label;
    }
}
