/*
 * Shows a list of news languages, one row per entry, with its text and an icon that marks whether
 * it is selected. Every bind stores the row's adapter position in its view tag. A single click
 * handler on the adapter reads that tag and reports the position to the listener set through
 * setItemClickListener. refresh redraws all rows after the caller changes the list or its
 * selection flags.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.news.language.activity.LanguageActivity;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Activity activity;

    private List<NewsLanguage> languages;

    private OnLanguageClickListener itemClickListener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LanguageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LanguageListAdapter(Context activity, List<NewsLanguage> languages) {
        // The context is cast to LanguageActivity, so passing any other kind of context throws
        // ClassCastException.
        this.activity = (LanguageActivity) activity;
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        // Returns the list size, and 0 for an empty list; the list must not be null.
        if (languages.size() > 0) {
            return languages.size();
        }
        return 0;
    }

    public LanguageHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the view itself; the adapter
        // is the click handler for every row.
        View view = LayoutInflater.from(activity).inflate(AppRes.layout.contents_ui_activity_language_item, parent, false);
        LanguageHolder holder = new LanguageHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    public static class LanguageHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ImageView iconView;

        LanguageHolder(View view) {
            super(view);
            textView = view.findViewById(AppRes.id.title_tv);
            iconView = view.findViewById(AppRes.id.item_iv);
        }

    }

    public void bindHolder(LanguageHolder holder, int position) {
        final NewsLanguage resource = languages.get(position);
        // A null entry skips the text and icon updates, but the position tag below is still set.
        if (resource != null) {
            boolean isSelect = resource.isSelect();

            // Null or empty text hides the title entirely instead of leaving a blank line.
            if (!TextUtils.isEmpty(resource.getText())) {
                holder.textView.setText(resource.getText());
                holder.textView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setVisibility(View.GONE);
            }

            int id = (isSelect ? AppRes.drawable.contents_ui_icon_language_selected : AppRes.drawable.contents_ui_icon_language);
            holder.iconView.setImageResource(id);
        }

        if (holder != null) {
            // The tag holds the position at bind time and onClick reads it back, so rows must be
            // rebound after the list changes for the reported positions to match.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Unboxes the position stored on the view by bindHolder.
            int pos = (int) v.getTag();
            itemClickListener.onItemClick(v, pos);
        }
    }

    public interface OnLanguageClickListener {
        void onItemClick(View view, int pos);
    }

    public void setItemClickListener(OnLanguageClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
