/*
 * Feeds a RecyclerView from one of two exclusive sources: setting URLs clears the drawables, and
 * setting drawables clears the URLs. getItemCount and onBindViewHolder check the URLs first. Each
 * item is inflated at 40% of the screen width, and its click reports the holder's current adapter
 * position to the listener set on the adapter.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal strip of a theme's preview images, from URLs or from the drawables of an
 * installed theme; tapping one reports its position.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private String[] imageUrls;
    private Drawable[] drawables;
    private OnItemClickListener listener;

    public PreviewAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With notify false the stored array changes but the RecyclerView is not told, so the items on
     * screen keep their old images until a later notify.
     */
    public void setImageUrls(String[] urls, boolean notify) {
        this.imageUrls = urls;
        this.drawables = null;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setDrawables(Drawable[] drawables, boolean notify) {
        this.drawables = drawables;
        this.imageUrls = null;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ThemeRes.LayoutRes.theme_ui_privew_galley_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // For a 1080-pixel-wide screen this gives 432 pixels; the cast drops any fraction.
        params.width = (int) (ThemeStoreUtils.getScreenWidth() * 0.4f);
        view.setLayoutParams(params);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        if (imageUrls != null) {
            ThemeImageLoader.loadImage(context, holder.image, imageUrls[position], ThemeRes.DrawableRes.theme_ui_default_logo);
        } else if (drawables != null) {
            holder.image.setImageDrawable(drawables[position]);
        }
        // A new listener is set on every bind. getAdapterPosition is read at click time instead of
        // using the bound position, so the reported index stays right after items move.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (imageUrls != null) {
            return imageUrls.length;
        }
        // With neither source set, the list is empty.
        return drawables != null ? drawables.length : 0;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ThemeRes.IdRes.gallery_item_image);
        }
    }
}
