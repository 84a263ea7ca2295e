/*
 * Looks up the banner image and title of a banner card once, so binding code can set them
 * directly.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BannerHolder extends BaseViewHolder{
    public ImageView bannerImage;
    public TextView title;
    public BannerHolder(View view,Context context) {
        super(view, context);
        bannerImage = (ImageView) view.findViewById(FeedResourceIds.ViewIds.view_news_banner_bg);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);
    }
}
