/*
 * Base for child rows that stores the child's index within its group and its group's index, both 0
 * until set; nothing here keeps them in step with a list.
 */
package app.launcher;

/**
 * Child data under {@link ExpandableGroup}
 */
public abstract class ExpandableChildBase implements ExpandableChild {
    protected int childIndex;
    protected int groupIndex;

    public int getChildIndex() {
        return this.childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public int getGroupIndex() {
        return this.groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
