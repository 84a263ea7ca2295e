/*
 * Looks up the views of a gallery ad card once, when the holder is built, and keeps them in public
 * fields for the binding code to fill later. Each lookup casts to the view type the layout must
 * hold under that id, so a layout with a different view type there throws ClassCastException here.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdGalleryHolder extends BaseViewHolder{

    public TextView adText;
    public TextView title;
    public LinearLayout gallery;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time ;

    public AdGalleryHolder(View view, Context context) {
        super(view, context);
        adText = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_icon_adtext_id);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);
        // gallery_id is cast to LinearLayout here, while the gallery picture holders cast the same
        // id to RelativeLayout, so each holder needs a layout that matches its own cast.
        gallery = (LinearLayout) view.findViewById(FeedResourceIds.ViewIds.gallery_id);
        icon1 = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item1_icon_id);
        icon2 = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item2_icon_id);
        icon3 = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item3_icon_id);
        // The card_bottom_* ids make up the author and time strip, which most holders here look up
        // the same way.
        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
    }
}
