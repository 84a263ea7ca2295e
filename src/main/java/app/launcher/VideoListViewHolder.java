/*
 * Holds a video list cell's thumbnail and title views and puts a play icon, 10 dp wide and 12 dp
 * tall, to the left of the title.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class VideoListViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public TextView titleView;

    public VideoListViewHolder(Context context, View v) {
        super(v);

        thumbnail = v.findViewById(ThemeStoreResourceIds.IdRes.video_list_item_image);
        titleView = v.findViewById(ThemeStoreResourceIds.IdRes.tv_title);

        Drawable play = context.getResources().getDrawable(ThemeStoreResourceIds.DrawableRes.theme_ui_video_play);
        int drawH = ThemeStoreUtils.dp2px(context, 12);
        int drawW = ThemeStoreUtils.dp2px(context, 10);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        play.setBounds(0, 0, drawW, drawH);
        titleView.setCompoundDrawables(play, null, null, null);
    }
}
