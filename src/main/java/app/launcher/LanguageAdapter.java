/*
 * Backs a RecyclerView list of selectable languages, with one row per NewsLanguage showing a title
 * and a selected or unselected icon. Clicks reach the registered ItemClickListener with the row
 * position read from the view tag set during binding. Replacing the items or the highlight color
 * triggers a full rebind through refresh.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/*************************
 * 语言设置adapter
 ************************/

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<NewsLanguage> items;
    /**
     * Optional; row clicks are ignored while it is null.
     */
    private ItemClickListener clickListener = null;
    /**
     * Color string for Color.parseColor, applied to the background of every bound row. A null or
     * empty value leaves backgrounds unchanged.
     */
    private String highlightColor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LanguageAdapter(Context context, List<NewsLanguage> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<NewsLanguage> items) {
        this.items = items;
        refresh();
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; an empty list gives 0 rows.
        if (items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(AppRes.ContentLayout.contents_ui_common_dialog_item, parent, false);
        ItemHolder holder = new ItemHolder(view);
        // One shared click handler serves the whole adapter; the row is identified later by its
        // tag, not by the holder.
        view.setOnClickListener(this);
        return holder;
    }

    public void bindItem(ItemHolder holder, int position) {

        // When no language is marked selected, the first one is marked in the shared list during
        // binding. The first row then shows the selected icon, and callers see the change in their
        // list.
        boolean isFirstSelected = true;
        if (items != null && items.size() > 0) {
            for (NewsLanguage item : items) {
                if (item.isSelect()) {
                    isFirstSelected = false;
                    break;
                }
            }

            if (isFirstSelected) {
                items.get(0).setSelect(true);
            }

            // A null entry leaves the holder's views as they were from its previous binding,
            // though its tag is still updated.
            NewsLanguage language = items.get(position);
            if (language != null) {
                boolean isSelected = language.isSelect();
                if (!TextUtils.isEmpty(language.getText())) {
                    holder.titleView.setText(language.getText());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                if (!TextUtils.isEmpty(highlightColor)) {
                    holder.itemLayout.setBackgroundColor(Color.parseColor(highlightColor));
                }

                int iconId = isSelected ? AppRes.IconIds.contents_ui_icon_language_selected : AppRes.IconIds.contents_ui_icon_language;
                holder.iconView.setImageResource(iconId);

            }
            if (holder != null) {
                // The tag stores the bound position, which onClick reads back.
                holder.itemView.setTag(position);
            }
        }
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
        refresh();
    }

    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            // The cast assumes the view was bound first; an untagged view has a null tag, and
            // unboxing it throws.
            this.clickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public TextView titleView; //标题
        public ImageView iconView;
        public RelativeLayout itemLayout;

        ItemHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(AppRes.ContentId.title_tv);
            this.iconView = (ImageView) itemView.findViewById(AppRes.ContentId.item_iv);
            this.itemLayout = (RelativeLayout) itemView.findViewById(AppRes.ContentId.item_layout);

        }
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebinds all rows, which re-runs the default selection in bindItem.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }
}
