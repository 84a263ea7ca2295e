/*
 * Shows call-show videos in a staggered grid, where an item with id -1 is drawn as a full-width
 * header row instead of a cover. setItems replaces the items and appendItems extends them, and
 * each sends its own change notification. Covers are loaded with Glide, and clicks go to the
 * OnItemClickListener as either a header click or an item click.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-show catalogue: a cover per video, and the banner to submit one's own video in place
 * of the placeholder item with id -1.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VIDEO = 1;

    private final Context context;
    /**
     * The adapter's own list: setItems and appendItems copy elements into it, so later changes to
     * a list passed in are not seen.
     */
    private final List<VideoInfo> items = new ArrayList<>();
    private OnItemClickListener listener;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<VideoInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<VideoInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // New rows start at the old size: with 4 items present, appending 3 reports positions 4 to
        // 6.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public VideoInfo getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen per item, not per position, so the header item can sit at any index.
        return items.get(position).id == -1 ? TYPE_HEADER : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(viewType == TYPE_HEADER ? R.layout.call_show_video_list_header
                : R.layout.call_show_video_list_item, parent, false);
        if (viewType == TYPE_HEADER) {
            // Built from the inflated params so the header keeps its size; full span makes it
            // cover every column of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        // An empty anonymous holder is enough because binding looks its views up on itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final VideoInfo info = items.get(position);
        if (info.id == -1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                }
            });
            // The header has no cover to load, so binding stops after its click handler.
            return;
        }
        ImageView image = (ImageView) holder.itemView.findViewById(CallShowResources.Ids.video_list_item_image);
        Glide.with(context).load(info.sImg).into(image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves made since
                    // binding, and it is NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(v, info, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, VideoInfo info, int position);

        void onHeaderClick();
    }
}
