/*
 * Looks up the views of a news gallery card once: the title, the picture count, a LinearLayout
 * gallery with three image slots, and the bottom author strip.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewsGalleryHolder extends BaseViewHolder{

    public TextView title;
    public TextView pictureCount;
    public LinearLayout gallery;
    public ImageView item1Icon;
    public ImageView item2Icon;
    public ImageView item3Icon;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time ;

    public NewsGalleryHolder(View view, Context context) {
        super(view, context);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);
        // picture_count_tv is cast to TextView here and in the gallery picture holders.
        pictureCount = (TextView) view.findViewById(FeedResourceIds.ViewIds.picture_count_tv);
        // This layout must hold a LinearLayout under gallery_id, unlike the RelativeLayout that
        // GalleryPictureHolder expects.
        gallery = (LinearLayout) view.findViewById(FeedResourceIds.ViewIds.gallery_id);
        item1Icon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item1_icon_id);
        item2Icon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item2_icon_id);
        item3Icon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item3_icon_id);
        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
    }
}
