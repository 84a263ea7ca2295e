/*
 * Base for group header holders: bindData is final and empty, so adapters must call bindGroup with
 * the group and its index for anything to show.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

/**
 * Base viewholder for group
 */
public abstract class GroupViewHolderBase extends BindableViewHolder {
    protected Context context;

    public GroupViewHolderBase(Context context, View item) {
        super(item);
        this.context = context;
    }

    @Override
    public final void bindData(Object data) {
        // use {@link bindGroup} instead
    }

    public abstract void bindGroup(ExpandableGroup group, int index);
}
