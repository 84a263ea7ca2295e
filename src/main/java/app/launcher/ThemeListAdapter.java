/*
 * Lists themes, wallpapers or categories in a RecyclerView with one adapter for all three. The
 * viewType field, not the view type RecyclerView passes in, picks the holder kind. Every holder
 * binds items of the generic type and receives all three click listeners on each bind. Items can
 * be set, replaced only when the new list is non-empty, or appended.
 */
package app.launcher;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.ThemeListItemView;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter<T>  extends RecyclerView.Adapter<BaseThemeListViewHolder> {

    private Context context;
    private List<T> items = new ArrayList<>();
    private int itemWidth;
    private int viewType;
    private ThemeViewHolder.OnThemeClickListener themeClickListener;
    private WallpaperViewHolder.OnItemClickListener itemClickListener;
    private CategoryViewHolder.OnCategoryClickListener categoryClickListener;
    /**
     * Scratch slots refilled on every holder creation; only the slot for the current viewType is
     * returned.
     */
    private BaseThemeListViewHolder[] holders = new BaseThemeListViewHolder[3];

    public ThemeListAdapter(Context context, int itemWidth, int viewType) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.viewType = viewType;
    }

    public void setItems(List<T> items) {
        // Unlike replaceItems, an empty list here clears the rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setThemeClickListener(ThemeViewHolder.OnThemeClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    public void setItemClickListener(WallpaperViewHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCategoryClickListener(CategoryViewHolder.OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setViewType(int viewType) {
        // Affects only holders created afterwards; existing holders keep their kind.
        this.viewType = viewType;
    }

    @Override
    public BaseThemeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three holders are constructed around the same new item view. 0, 1 and 2 select the
        // theme, wallpaper and category holder, and any other viewType throws
        // ArrayIndexOutOfBoundsException.
        ThemeListItemView v = new ThemeListItemView(context);
        holders[0] = new ThemeViewHolder(context, v, this.viewType, itemWidth);
        holders[1] = new WallpaperViewHolder(context, v, this.viewType, itemWidth);
        holders[2] = new CategoryViewHolder(context, v, this.viewType, itemWidth);
        return holders[this.viewType];
    }

    @Override
    public void onBindViewHolder(BaseThemeListViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Passing the listeners on every bind lets a listener set later reach existing holders at
        // their next bind.
        holder.setListeners(themeClickListener, itemClickListener, categoryClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
