/*
 * Looks up the same ids with the same cast types as GalleryPictureHolder: title, picture count,
 * gallery, three image slots, two dividers and the bottom author strip. A layout used by one
 * holder therefore satisfies the other, and changing an id or type in one without the other makes
 * them diverge.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GalleryPictureHolderAlt extends BaseViewHolder{

    public TextView title;
    public TextView pictureCount;
    public RelativeLayout gallery;
    public ImageView item1Icon;
    public ImageView item2Icon;
    public ImageView item3Icon;
    public View item1Divider;
    public View item2Divider;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time ;

    public GalleryPictureHolderAlt(View view, Context context) {
        super(view, context);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);
        pictureCount = (TextView) view.findViewById(FeedResourceIds.ViewIds.picture_count_tv);
        // gallery_id must be a RelativeLayout in this holder's layout, or the cast throws when the
        // holder is built.
        gallery = (RelativeLayout) view.findViewById(FeedResourceIds.ViewIds.gallery_id);
        item1Icon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item1_icon_id);
        item2Icon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item2_icon_id);
        item3Icon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.gallery_item3_icon_id);
        // Both dividers are fetched without a cast, so they may be any kind of view.
        item1Divider = view.findViewById(FeedResourceIds.ViewIds.gallery_item1_divide_line);
        item2Divider = view.findViewById(FeedResourceIds.ViewIds.gallery_item2_divide_line);

        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
    }
}
