/*
 * Looks up the ad label, title, banner image and bottom author strip of a single-image ad card
 * once, when the holder is built.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AdSingleImageHolder  extends BaseViewHolder{

    public TextView adText;
    public TextView title;
    public ImageView banner;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time;

    public AdSingleImageHolder(View view, Context context) {
        super(view, context);
        adText = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_icon_adtext_id);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);
        // view_news_banner_bg is also the banner id in BannerHolder and NewsSingleImageHolder, and
        // each of them casts it to ImageView.
        banner = (ImageView) view.findViewById(FeedResourceIds.ViewIds.view_news_banner_bg);

        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
    }
}
