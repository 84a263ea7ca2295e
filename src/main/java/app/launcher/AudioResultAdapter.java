/*
 * Backs an AdapterView of audio search results that shows only the first few items until asked to
 * show them all. setItems copies a full result list into allItems and calls refresh. refresh fills
 * displayedItems with at most maxCount entries, reports the shown count and whether items were
 * held back to the AudioCountListener, and then notifies the attached view. getView binds each
 * displayed MediaItem into a recycled row through an ItemViewHolder, building a secondary line
 * from artist and album. showAll and setMaxCount both change the cap, but only showAll reapplies
 * it at once.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AudioResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Loaded once in the constructor and set on every newly inflated row's play icon, so its text
     * draws in the icon font.
     */
    private Typeface iconTypeface;
    private Drawable defaultIcon;

    /**
     * Full result list from the last setItems call; displayedItems holds its first maxCount
     * entries and is what getCount and getView read.
     */
    private List<MediaItem> allItems = new ArrayList<>();
    private List<MediaItem> displayedItems = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Cap on displayed rows, starting at 3; showAll raises it to the full size.
     */
    private int maxCount = 3;
    private AudioCountListener listener;

    public AudioResultAdapter(Context context, AudioCountListener listener) {
        this.context = context;
        this.listener = listener;

        inflater = LayoutInflater.from(this.context);

        defaultIcon = context.getResources().getDrawable(MediaSearchR.drawable.search_default_icon_music);

        iconTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/search_iconfont_1.ttf");
    }

    public int getCount() {
        return displayedItems == null ? 0 : displayedItems.size();
    }

    /**
     * Positions at or past the end give null instead of throwing; getItem delegates here.
     */
    public MediaItem getItemAt(int position) {
        if (displayedItems == null || displayedItems.size() <= position) {
            return null;
        }

        return displayedItems.get(position);
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Ids are just positions, so they change whenever refresh changes the displayed list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is passed, and caches its child views in an
     * ItemViewHolder stored as the view tag; reused rows get the holder back from the tag. The
     * secondary line joins artist and album with a hyphen, skipping empty, <unknown> and ???
     * values: artist A and album B give A-B, album B alone gives B, and neither falls back to a
     * string resource.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemView;
        if (convertView == null) {
            convertView = inflater.inflate(MediaSearchR.layout.search_audio_item_info, parent, false);
            itemView = new ItemViewHolder();
            itemView.titleView = (TextView) convertView.findViewById(MediaSearchR.id.audio_title);
            itemView.artistView = (TextView) convertView.findViewById(MediaSearchR.id.audio_artist);
            itemView.playIconView = (TextView) convertView.findViewById(MediaSearchR.id.audio_play_icon);
            itemView.iconView = (ImageView) convertView.findViewById(MediaSearchR.id.audio_icon_tv);

            itemView.playIconView.setTypeface(iconTypeface);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemViewHolder) convertView.getTag();
        }

        MediaItem item = displayedItems.get(position);

        if (item != null) {
            itemView.titleView.setText(item.displayTitle);

            String detail = "";

            if (!TextUtils.isEmpty(item.artist)
                    && !item.artist.equals("<unknown>")
                    && !item.artist.equals("???")) {
                detail += item.artist;
            }

            if (!TextUtils.isEmpty(item.album)
                    && !item.album.equals("<unknown>")
                    && !item.album.equals("???")) {
                if (detail.equals("")) {
                    detail += item.album;
                } else {
                    detail += "-" + item.album;
                }
            }

            if (TextUtils.isEmpty(detail)) {
                itemView.artistView.setText(MediaSearchR.string.search_result_audio_title);
            } else {
                itemView.artistView.setText(detail);
            }

            // Every row gets the same default drawable; no per-item artwork is loaded.
            itemView.iconView.setImageDrawable(defaultIcon);
        }

        return convertView;
    }

    /**
     * Copies the given items into allItems, so the caller's list isn't kept; null just clears the
     * results. refresh then applies the cap and notifies the listener and the view.
     */
    public void setItems(List<MediaItem> items) {
        if (allItems != null) {
            allItems.clear();
        }

        if (items != null) {
            allItems.addAll(items);
        }

        refresh();
    }

    /**
     * Rebuilds displayedItems as the first maxCount entries of allItems. With maxCount 3, five
     * items show three and report (3, true), two items report (2, false), and no items report (0,
     * false). The listener is told before notifyDataSetChanged redraws the list.
     */
    public void refresh() {
        if (displayedItems != null) {
            displayedItems.clear();
        }

        int count = 0;
        boolean hasMore = false;
        if (allItems != null && !allItems.isEmpty()) {
            count = allItems.size();
            if (count > maxCount) {
                count = maxCount;
                hasMore = true;
            }

            if (displayedItems == null) {
                displayedItems = new ArrayList(count);
            }

            for (int i = 0; i < count; i++) {
                MediaItem item = allItems.get(i);
                displayedItems.add(item);
            }
        }

        if (listener != null) {
            listener.onCountChanged(count, hasMore);
        }

        notifyDataSetChanged();
    }

    /**
     * Lifts the cap to the current item count, so refresh reports hasMore false. maxCount keeps
     * this value until setMaxCount changes it, so after showAll on 5 items, a later setItems with
     * 8 shows 5 and reports hasMore true.
     */
    public void showAll() {
        maxCount = allItems.size();
        refresh();
    }

    /**
     * Only stores the cap; it takes effect on the next refresh or setItems.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
