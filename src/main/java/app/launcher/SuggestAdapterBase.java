/*
 * Holds the suggestion list, current query and click listener for subclass adapters, and keeps at
 * most maxItems entries.
 */
package app.launcher;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.suggestsearch.SearchSuggestRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuggestAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<SuggestionItem> items = new ArrayList<>();
    protected SearchSuggestRecyclerView.OnSuggestClickListener listener;
    protected int maxItems;
    protected String query;
    private Context context;

    public SuggestAdapterBase(Context context, int maxRows) {
        this.context = context;
        this.maxItems = maxRows;
    }

    public void setListener(SearchSuggestRecyclerView.OnSuggestClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies only the first maxItems items, so 8 suggestions with maxRows 5 keep 5, and maxRows 0
     * keeps none. A null list just clears. The query is stored even if null, and
     * notifyDataSetChanged rebinds every row.
     */
    public void setData(List<SuggestionItem> itemList, String query) {
        this.items.clear();
        this.query = query;
        if (itemList != null) {
            for (int i = 0; i < itemList.size()
                    && i < this.maxItems; i++) {
                this.items.add(itemList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }
}
