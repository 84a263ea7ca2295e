/*
 * Looks up the title, picture count, banner image and bottom author strip of a single-image news
 * card once, when the holder is built.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NewsSingleImageHolder extends BaseViewHolder{
    public TextView title;
    public TextView pictureCount;
    public ImageView banner;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time ;

    public NewsSingleImageHolder(View view, Context context) {
        super(view, context);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);
        // The banner uses the same id as BannerHolder's image, so the same layout element serves
        // both holders.
        pictureCount = (TextView) view.findViewById(FeedResourceIds.ViewIds.picture_count_tv);
        banner = (ImageView) view.findViewById(FeedResourceIds.ViewIds.view_news_banner_bg);

        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
    }
}
