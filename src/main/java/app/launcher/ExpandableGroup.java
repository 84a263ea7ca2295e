/*
 * Base for expandable group rows: holds a public expanded flag and a stored position, and derives
 * the child count from getChildren, counting a null list as 0.
 */
package app.launcher;

import java.util.List;

public abstract class ExpandableGroup implements ExpandableNode{
    public boolean expanded = false;
    protected int position;

    public ExpandableGroup() {
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChildCount() {
        List list = this.getChildren();
        return list != null ? list.size() : 0;
    }

}
