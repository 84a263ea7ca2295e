/*
 * Shows theme tags as text chips in a RecyclerView, each row a TextView built in code rather than
 * inflated. The holder styles the chip once when it is created. Each bind only swaps the text and
 * the tag the chip reports on click. setTags copies the caller's list and refreshes all rows.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.ScrollableTagsView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ThemeRes.ColorRes;
import app.launcher.ThemeRes.DrawableRes;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    private Context context;
    private List<ThemeTag> tags = new ArrayList<>();
    private ScrollableTagsView.OnTagClickListener tagClickListener;

    public TagsAdapter(Context context) {
        this.context = context;
    }

    public void setTags(List<ThemeTag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public void setTagClickListener(ScrollableTagsView.OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The click listener is handed over when the holder is created, so it must be set before
        // rows are created; a later setTagClickListener does not reach existing holders.
        return new TagViewHolder(context, textView, tagClickListener);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.bind(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView textView;
        private ThemeTag tag;
        private ScrollableTagsView.OnTagClickListener tagClickListener;

        public TagViewHolder(Context context, View itemView, ScrollableTagsView.OnTagClickListener tagClickListener) {
            super(itemView);
            this.context = context;
            this.tagClickListener = tagClickListener;
            // Only a TextView gets styled and a click handler; the adapter always passes one, and
            // textView stays null otherwise.
            if (itemView instanceof TextView) {
                textView = (TextView) itemView;
                textView.setBackground(context.getResources().getDrawable(DrawableRes.theme_ui_roundrect_shape));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14);
                int c = this.context.getResources().getColor(ColorRes.color_ff7330BF);
                // SRC mode replaces the background's own colour with the colour from the resource.
                PorterDuffColorFilter light = new PorterDuffColorFilter(c, PorterDuff.Mode.SRC);
                textView.getBackground().setColorFilter(light);
                setupClickListener();
            }
        }

        private void setupClickListener() {
            // The handler is set once per holder and reads the tag field at click time, so it
            // reports the tag from the latest bind.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(view, tag);
                    }
                }
            });
        }

        public void bind(ThemeTag tag) {
            // Storing the tag lets the click handler report what this recycled chip shows now.
            this.tag = tag;
            String name = tag.getName();
            textView.setText(name);
        }
    }
}
