/*
 * Contract for a group row: its child items and a selected flag.
 */
package app.launcher;

import java.util.List;

public interface GroupItem<C extends ChildItem> {

    boolean isSelected();

    void setSelected(boolean selected);

    List<C> getChildren();
}
