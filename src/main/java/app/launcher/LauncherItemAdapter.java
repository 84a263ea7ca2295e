package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.xallauncher.Launcher;

/**
 * A list of the launcher's items (the widget list) in a RecyclerView: the rows come from an
 * AppListModel, their previews from the launcher's widget cache, and each cell is tapped and
 * long-pressed through the listeners given.
 */
public abstract class LauncherItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final View.OnClickListener clickListener;
    protected final View.OnLongClickListener longClickListener;
    protected final WidgetDataSource iconCache;
    protected AppListModel model;
    private final Launcher launcher;

    public LauncherItemAdapter(Context context, View.OnClickListener clickListener,
                               View.OnLongClickListener longClickListener, Launcher launcher) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.launcher = launcher;
        this.iconCache = AppEnvironment.getInstance().getWidgetCache();
    }

    public Launcher getLauncher() {
        return launcher;
    }

    /** Shows the items of model; null empties the list. */
    public void setModel(AppListModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(VH holder, int position);

    public abstract void recycleItemViewHolder(VH holder);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(VH holder) {
        recycleItemViewHolder(holder);
    }
}
