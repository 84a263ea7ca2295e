/*
 * Card holder built on BaseThemeListViewHolder that, after each wallpaper bind, attaches a click
 * handler passing the clicked view, the holder's layout position and the bound item.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

/**
 * Card holder that forwards clicks on the whole item to wallpaperClickListener.
 */
public class WallpaperViewHolder extends BaseThemeListViewHolder {

    public WallpaperViewHolder(
            Context context, View v, int style, int itemWidth) {
        super(context, v, style, itemWidth);
    }

    @Override
    protected void onWallpaperBound() {
        super.onWallpaperBound();

        // Returns before attaching a handler when itemView is null.
        if (itemView == null) {
            return;
        }

        // Replaced on every bind; the position is read at click time, and a null
        // wallpaperClickListener makes clicks do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wallpaperClickListener != null) {
                    wallpaperClickListener.onItemClick(v, getLayoutPosition(), item);
                }
            }
        });
    }

    /**
     * Callback receiving the clicked view, its adapter layout position and the bound wallpaper.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, WallpaperBean item);
    }
}
