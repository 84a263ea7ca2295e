/*
 * Shows search-history strings as rows, collapsing long histories to a few entries plus a "more"
 * row, and lets a long press switch rows into edit mode with delete buttons. setHistory wraps
 * strings as HistoryItem, and refreshVisible derives visibleItems from the full list according to
 * showAll and maxVisible. The item type picks between the main and "more" row holders. Clicks,
 * edit start and deletions are reported to HistoryListener and DeleteListener. The adapter removes
 * nothing itself, so rows change only through setHistory, expandTo or clearVisible.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Loaded once from assets and applied to the delete and more-icon TextViews of every holder.
     */
    Typeface typeface;
    private Context context;
    /**
     * When true, every main row shows its delete button; set by a long press and cleared by a row
     * click, exitEditMode or cancelEditMode.
     */
    private boolean editMode = false;
    /**
     * The full list last given to refreshVisible; visibleItems is rebuilt from it.
     */
    private List<HistoryItem> history = new ArrayList(12);
    private LayoutInflater inflater;
    private boolean showAll = false;
    /**
     * Read only in expanded mode; collapsed mode uses its own fixed counts.
     */
    private int maxVisible = 4;
    /**
     * The rows actually bound; adapter positions index this list, not history.
     */
    private List<HistoryItem> visibleItems = new ArrayList(12);
    private HistoryListener listener;
    private DeleteListener deleteListener;

    public HistoryAdapter(Context context, int maxVisible) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxVisible = maxVisible;
        // Typeface.createFromAsset throws if the font asset is missing, so construction fails in
        // that case.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/search_iconfont_1.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 is the "more" row added by refreshVisible; every other type gets a main row.
        if (viewType == 1) {
            View view = this.inflater.inflate(ResourceIds.Layout2.search_layout_history_more_item, viewGroup, false);
            holder = new MoreItemHolder(view, this.typeface);
        } else {
            View view = this.inflater.inflate(ResourceIds.Layout2.search_layout_history_main_item, viewGroup, false);
            holder = new MainItemHolder(view, this.typeface);
        }
        return holder;
    }

    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
    }

    /**
     * Switches to expanded mode and rebuilds from the stored history; for example, 10 entries with
     * maxVisible 6 show the first 6.
     */
    public void expandTo(int maxVisible) {
        this.showAll = true;
        setMaxVisible(maxVisible);
        refreshVisible(this.history);
    }

    public void exitEditMode() {
        this.editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each bind captures this row's item in the listeners below, replacing those from the
        // holder's previous binding.
        final HistoryItem item = this.visibleItems.get(position);
        if (viewHolder instanceof MainItemHolder) {
            MainItemHolder holder = (MainItemHolder)viewHolder;
            holder.title.setText(item.getText());
            // Delete buttons follow the adapter-wide flag, so all main rows switch together.
            if (this.editMode) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the flag is cleared here; delete buttons already shown change at the
                    // next rebind.
                    HistoryAdapter.this.editMode = false;
                    if (HistoryAdapter.this.listener != null) {
                        HistoryAdapter.this.listener.onItemClick(item);
                    }
                }
            });
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (HistoryAdapter.this.listener != null) {
                        HistoryAdapter.this.listener.onEditStart();
                    }
                    HistoryAdapter.this.editMode = true;
                    // Rebinds every row so all of them show delete buttons, not only the pressed
                    // one.
                    HistoryAdapter.this.notifyDataSetChanged();
                    return true;
                }
            });
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HistoryAdapter.this.deleteListener != null) {
                        // Only reports the item; the row disappears once the caller passes the new
                        // list through setHistory.
                        HistoryAdapter.this.deleteListener.onDelete(item);
                    }
                }
            });
        } else {
            MoreItemHolder holder = (MoreItemHolder)viewHolder;
            holder.title.setText(item.getText());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HistoryAdapter.this.editMode = false;
                    if (HistoryAdapter.this.listener != null) {
                        HistoryAdapter.this.listener.onItemClick(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type drives onCreateViewHolder: 0 for normal entries, 1 for the "more" row.
        return this.visibleItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return (this.visibleItems == null) ? 0 : this.visibleItems.size();
    }

    public List<HistoryItem> toHistoryItems(List<String> texts) {
        ArrayList historys = new ArrayList();
        for (int i = 0; i < texts.size(); i++) {
            // Each string becomes a type 0 entry.
            historys.add(new HistoryItem(texts.get(i)));
        }
        return historys;
    }

    public void setHistory(List<String> texts) {
        // New data always starts collapsed.
        this.showAll = false;
        refreshVisible(toHistoryItems(texts));
    }

    private void refreshVisible(List<HistoryItem> items) {
        this.history = items;
        // visibleItems is reused rather than replaced, so it is cleared before the rebuild.
        if (this.visibleItems != null) {
            this.visibleItems.clear();
            int historySize = 0;
            if (this.history != null) {
                historySize = this.history.size();
            }
            if (this.history != null)
                if (!this.showAll) {
                    // Collapsed: more than four entries show the first three plus a "more" entry.
                    if (historySize > 4) {
                        // Example: with 7 entries the rows are entries 0 to 2, then the type 1
                        // "more" item at index 3; with exactly 4, all four show and there is no
                        // "more" row.
                        for (int j = 0; j < 3; j++) {
                            this.visibleItems.add(this.history.get(j));
                        }
                        // Text comes from a string resource; clicking this row reports the item to
                        // onItemClick like any other row.
                        HistoryItem item = new HistoryItem(1, this.context.getResources().getString(ResourceIds.Strings.str_more_history));

                        this.visibleItems.add(3, item);
                    } else {
                        this.visibleItems.addAll(this.history);
                    }
                } else {
                    // Takes entries until either the history or maxVisible runs out; 3 entries
                    // with maxVisible 5 show all 3.
                    for (int j = 0; j < this.history.size() && j < this.maxVisible; j++) {
                        this.visibleItems.add(this.history.get(j));
                    }
                }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows but keeps history, so expandTo can still rebuild them.
     */
    public void clearVisible() {
        if (this.visibleItems != null) {
            this.visibleItems.clear();
        }

        notifyDataSetChanged();
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void cancelEditMode() {
        // Notifies only when edit mode was actually on, avoiding a needless full rebind.
        if (this.editMode) {
            this.editMode = false;
            notifyDataSetChanged();
        }
    }

    class MainItemHolder
            extends RecyclerView.ViewHolder
    {
        TextView title;
        TextView deleteBtn;
        RelativeLayout layout;

        public MainItemHolder(View view, Typeface typeface) {
            super(view);
            this.layout = (RelativeLayout)view.findViewById(ResourceIds.Id.search_nav_history_item_layout);
            this.title = (TextView)view.findViewById(ResourceIds.Id.search_nav_history_item_tv);
            this.deleteBtn = (TextView)view.findViewById(ResourceIds.Id.search_nav_history_item_del_imv);
            this.deleteBtn.setTypeface(typeface);
        }
    }

    class MoreItemHolder
            extends RecyclerView.ViewHolder {
        TextView title;
        TextView moreBtn;
        LinearLayout layout;

        /**
         * moreBtn only receives the icon font; clicks on this row are handled through layout in
         * onBindViewHolder.
         */
        public MoreItemHolder(View view, Typeface typeface) {
            super(view);
            this.layout = (LinearLayout)view.findViewById(ResourceIds.Id.search_more_history_item);
            this.title = (TextView)view.findViewById(ResourceIds.Id.search_more_history_item_tv);
            this.moreBtn = (TextView)view.findViewById(ResourceIds.Id.search_more_history_item_icon_tv);
            this.moreBtn.setTypeface(typeface);
        }
    }

    public static interface DeleteListener {
        void onDelete(HistoryItem item);
    }
}
