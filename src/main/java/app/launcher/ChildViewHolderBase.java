package app.launcher;

import android.content.Context;
import android.view.View;

/**
 * Base viewholder for child list under {@link ExpandableGroup}
 */
public abstract class ChildViewHolderBase extends BindableViewHolder {
    protected Context context;

    public ChildViewHolderBase(Context context, View item) {
        super(item);
        this.context = context;
    }

    /**
     * Final and empty. Subclasses bind through bindChild, which also gets the parent group and
     * both indexes.
     */
    @Override
    public final void bindData(Object data) {
        // use {@link bindChild} instead
    }

    public abstract void bindChild(ExpandableGroup group, ExpandableChildBase child, int groupIndex, int childIndex);
}
