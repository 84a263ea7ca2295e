package app.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the notification cleaner's settings list (allowed apps, blocked apps or search
 * results), holding its app rows. Its rows show while it is expanded.
 */
public class SettingGroupItem extends ExpandableGroup {

    public interface GroupCallback {
        void onGroupChanged(SettingGroupItem group);
    }

    /** 0 allowed, 1 not allowed, 2 search results; also the row's view type. */
    public int type;
    public String title;
    @SuppressWarnings("rawtypes")
    public List children = new ArrayList();
    public GroupCallback callback;

    public SettingGroupItem() {
        expanded = true;
    }

    public void setOpened(boolean opened) {
        expanded = opened;
    }

    public int getChildTotal() {
        return children == null ? 0 : children.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ChildSettingItem> getChildren() {
        return children;
    }

    @Override
    public boolean hasChildren() {
        return expanded && getChildTotal() > 0;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
