/*
 * Binds widget-picker entries to WidgetCell views. Each model item is an app widget provider, a
 * shortcut activity, or a badge or widget item. Binding tags the cell with a pending-add object
 * for that kind, so the click and long-click listeners shared by all cells can tell what to add.
 * Cells are sized from their baseSize plus fixed padding in dp.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;
import com.dalrolin.xallauncher.widget.WidgetCell;

public class WidgetListAdapter extends LauncherItemAdapter<WidgetViewHolder> {
    private final int widthPadding;
    private final int heightPadding;

    public WidgetListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, Launcher launcher) {
        super(context, clickListener, longClickListener, launcher);
        // Adds 50 dp of width and 15 dp of height to the cell's base size; at density 2.0 that is
        // 100 px and 30 px.
        widthPadding = DensityUtils.dpToPx(context, 50);
        heightPadding = DensityUtils.dpToPx(context, 15);
    }

    @Override
    public void bindItemViewHolder(WidgetViewHolder holder, int position) {
        // Without a launcher the cell is left as it is, because the pending-add objects need one.
        if (getLauncher() == null) return;
        WidgetCell cell = (WidgetCell) holder.getView();
        Object item = model.getItems().get(position);
        if (item instanceof LauncherAppWidgetProviderInfo) {
            LauncherAppWidgetProviderInfo providerInfo = (LauncherAppWidgetProviderInfo) item;
            cell.setTag(new PendingAddWidgetInfo(getLauncher(), providerInfo, null));
            cell.applyFromProviderInfo(providerInfo, iconCache);
        } else if (item instanceof ResolveInfo) {
            ResolveInfo info = (ResolveInfo) item;
            cell.setTag(new PendingAddShortcutInfo(info.activityInfo));
            cell.applyFromResolveInfo(context.getPackageManager(),
                    info, iconCache);
        } else if (item instanceof BadgeComponentItem ||
                item instanceof WidgetItemInfo) {
            cell.setTag(new PendingAddItemInfo((WidgetItem) item));
            cell.applyFromBadge((BadgeNode) item, iconCache);
        }
        // Runs even when no branch matched, in which case the cell keeps its earlier tag and
        // content.
        cell.refresh();
    }

    @Override
    public int getItemCount() {
        // A null model shows an empty list.
        return model == null ? 0 : model.getItems().size();
    }

    /**
     * Clears the cell's content before it is reused for another item.
     */
    @Override
    public void recycleItemViewHolder(WidgetViewHolder holder) {
        ((WidgetCell) holder.getView()).clear();
    }

    @Override
    public void setModel(AppListModel model) {
        super.setModel(model);
    }

    @Override
    public WidgetViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        WidgetCell cell = (WidgetCell) inflater.inflate(R.layout.full_widgets_list_item, parent, false);
        cell.setOnClickListener(this.clickListener);
        cell.setOnLongClickListener(this.longClickListener);
        ViewGroup.LayoutParams lp = cell.getLayoutParams();

        // Size is the cell's baseSize plus the dp padding computed in the constructor.
        lp.height = cell.baseSize + heightPadding;
        lp.width = cell.baseSize + widthPadding;
        cell.setLayoutParams(lp);
        return new WidgetViewHolder(cell);
    }

}
