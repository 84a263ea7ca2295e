/*
 * Supplies the tab strip of rank categories to a RecyclerView. Each RankTab is bound through a
 * RankTabViewHolder that receives the adapter's colours, the shared TabSelectListener and a width
 * computed at each bind. setColors and setListener only store values, so they take effect at the
 * next bind, while setItems replaces the list and rebinds every row.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ralmeno.hotwordrank.model.RankTab;

public class HotwordTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RankTab> items = new ArrayList<>();
    private TabSelectListener listener;

    /**
     * These defaults apply until setColors is called and are passed unchanged to each holder at
     * bind time.
     */
    private int normalColor = Integer.MAX_VALUE;
    private int selectedColor = -1;

    public HotwordTabAdapter(Context ctx) {
        this.context = ctx;
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 50dp at density 2.75 gives
        // 137.5 + 0.5, which truncates to 138.
        return (int) (dp * density + 0.5f);
    }

    public void setItems(List<RankTab> items) {
        // The list is kept by reference, not copied; a null list would make getItemCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankTabViewHolder) {
            int width ;
            // Five or fewer tabs share the screen width equally, for example 1080px / 4 tabs =
            // 270px each. More tabs get a fixed 50dp each. The division cannot hit zero tabs,
            // because nothing is bound when the count is 0.
            if (items.size() <= 5) {
                width = getScreenWidth() / items.size();
            } else {
                width = dpToPx(context, 50);
            }
            RankTabViewHolder tabViewHolder = (RankTabViewHolder) holder;
            tabViewHolder.setColors(normalColor, selectedColor);
            tabViewHolder.bindItem(this.items.get(position), this.listener, position, width);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's XML layout params are not
        // applied; width comes from the minimum width set in bindItem.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hotword_rank_tab, null);
        return new RankTabViewHolder(view);
    }

}
