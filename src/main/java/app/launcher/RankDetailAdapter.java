/*
 * Feeds a RecyclerView with the ranking rows of one category. setDetails replaces the rows and
 * records the category id as the click source, while setColors and setListener supply what each
 * row's holder needs. Every bind passes the row, its position, the listener and the source to the
 * holder.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.model.TopRankDetail;

/**
 * The rows of one ranking category, in the order given.
 */
public class RankDetailAdapter extends RecyclerView.Adapter<RankDetailViewHolder> {
    private final Context context;
    private final List<TopRankDetail> details = new ArrayList<TopRankDetail>();
    private RankItemListener listener;
    private String source = "";
    private int normalColor = -1;
    private int selectedColor;
    /**
     * Set only by setColors, so holders keep their own colors until colors are given explicitly.
     */
    private boolean colorsSet;

    public RankDetailAdapter(Context context) {
        this.context = context;
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.colorsSet = true;
        notifyDataSetChanged();
    }

    public void setListener(RankItemListener listener) {
        this.listener = listener;
    }

    public void setDetails(List<TopRankDetail> list, int categoryId) {
        details.clear();
        if (list != null) {
            details.addAll(list);
        }
        // The category id as decimal text, for example 12 becomes "12", passed to every bound row.
        source = String.valueOf(categoryId);
        notifyDataSetChanged();
    }

    @Override
    public RankDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.search_rank_detail_item, parent, false);
        return new RankDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankDetailViewHolder holder, int position) {
        if (colorsSet) {
            holder.setColors(normalColor, selectedColor);
        }
        holder.bind(details.get(position), position, listener, source);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }
}
