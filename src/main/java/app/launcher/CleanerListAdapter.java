/*
 * Binds a list of CleanerListItem rows to RecyclerView holders chosen by each item's type: ad
 * styles 1 to 6, the type-2 result row, and feature cards 1001 to 1007, which share one layout.
 * onCreateViewHolder builds the holder, and onBindViewHolder casts it to CleanerViewHolder to bind
 * the item, passes the span count to type-2 holders, and slides in holders whose animate flag is
 * set. setItems swaps the list and redraws every row.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CleanerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater = null;

    private List<CleanerListItem> items = null;

    private Context context = null;

    /**
     * Stays 0 unless the three-argument constructor is used; it is passed to ResultTypeHolder both
     * on create and on bind.
     */
    private int spanCount;

    public CleanerListAdapter(Context context, List<CleanerListItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public CleanerListAdapter(Context context, List<CleanerListItem> items, int spanCount) {
        this(context, items);
        this.spanCount = spanCount;
    }


    public void setItems(List<CleanerListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == items || items.size() == 0) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions or an empty list report -1, which onCreateViewHolder does not
        // match, so it returns a null holder.
        if (null == items || items.size() == 0 || position < 0 || position >= getItemCount()) {
            return -1;
        }
        return this.items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position >= getItemCount()) {
            return;
        }
        if (holder == null) {
            return;
        }

        CleanerListItem item = this.items.get(position);
        if (item == null) {
            return;
        }
        int itemType = item.getItemType();

        // The cast requires every created holder to be a CleanerViewHolder, and a type-2 item must
        // also sit in a ResultTypeHolder.
        CleanerViewHolder cvh = (CleanerViewHolder) holder;
        cvh.bind(item);
        if (itemType == 2) {
            ResultTypeHolder resultHolder = (ResultTypeHolder) holder;
            resultHolder.bindType(spanCount);
        }

        // animate defaults to true, so rows slide in on every bind, including rebinds while
        // scrolling, unless a holder clears the flag.
        if (cvh.animate) {
            CleanerAdHelper.slideInView(holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new ResultPageAdHolder(context, inflater.inflate(2131493318, parent, false));
                break;
            case 2:
                holder = new ResultTypeHolder(inflater.inflate(2131493092, parent, false), spanCount);
                break;
            case 3:
                holder = new CardNativeAdHolder(inflater.inflate(2131492996, parent, false));
                break;
            case 4:
                holder = new CardClickAdHolder(inflater.inflate(2131492995, parent, false));
                break;
            case 5:
                holder = new NativeAdBannerHolder(inflater.inflate(2131492994, parent, false));
                break;
            case 6:
                holder = new ClickAdHolder(inflater.inflate(2131492993, parent, false));
                break;
            // feature entry cards share one layout
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
                holder = new ResultPageViewHolder(context, inflater.inflate(2131493319, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

}
