/*
 * Shows banner images in a RecyclerView, one row per banner, each loaded from its image URL with a
 * default logo as placeholder. setItems copies the caller's entries into the adapter's own list
 * and refreshes every row. A tap reports the view, the banner and the position to an optional
 * listener.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.SlideBannerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ThemeRes.DrawableRes;
import app.launcher.ThemeRes.IdRes;
import app.launcher.ThemeRes.LayoutRes;

public class SlideBannerAdapter extends RecyclerView.Adapter<SlideBannerAdapter.SlideViewHolder> {
    private Context context;
    private List<BannerBean> items = new ArrayList<>();
    private SlideBannerView.OnSlideClickListener clickListener;

    public SlideBannerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BannerBean> items) {
        this.items.clear();
        // The caller's list is copied, so later edits to it are not seen until setItems is called
        // again.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(SlideBannerView.OnSlideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.theme_ui_slide_galley_item, parent, false);
        return new SlideViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SlideViewHolder holder, final int position) {
        // The banner and position are captured when the row is bound, and the click reports those
        // values.
        final BannerBean banner = items.get(position);
        holder.bindItem(banner);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so it may be set or changed after rows
                // are bound.
                if (clickListener != null) {
                    clickListener.onItemClick(view, banner, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SlideViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        SlideViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(IdRes.slide_item_image);
        }

        private void bindItem(BannerBean banner) {
            // A null banner loads nothing.
            if (banner != null) {
                ThemeImageLoader.loadImage(context, imageView, banner.getImgurl(), DrawableRes.theme_ui_default_logo);
            }
        }
    }
}
