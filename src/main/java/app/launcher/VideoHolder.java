/*
 * Looks up the views of a video card once, when the holder is built: the video pane, the card
 * title, the bottom author strip, a second block with user icon, video title, description and
 * time, the delete and more layouts, and two share buttons. Binding code fills and wires these
 * public fields. The casts fix which view type the layout needs for each id.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsania.incubator.cards.widget.DefaultIconView;
import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

public class VideoHolder extends BaseViewHolder {

    public VideoFrameLayout videoPane;
    public TextView title;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time;
    public DefaultIconView userIcon;
    public TextView videoTitle;
    public TextView videoDesc;
    public TextView videoDescTime;
    public LinearLayout deleteLayout;
    public LinearLayout moreLayout;
    public ImageView facebookButton;
    public ImageView whatsAppButton;

    public VideoHolder(View view, Context context) {
        super(view, context);
        videoPane = (VideoFrameLayout) view.findViewById(FeedResourceIds.ViewIds.video_pane_flyt);
        // The title comes from news_ui_video_title_tv, not the item_title_id that the news and ad
        // holders use.
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.news_ui_video_title_tv);

        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);

        // user_icon_img must be a DefaultIconView, while authorIcon is looked up as a plain
        // ImageView.
        userIcon = (DefaultIconView) view.findViewById(FeedResourceIds.ViewIds.user_icon_img);
        videoTitle = (TextView) view.findViewById(FeedResourceIds.ViewIds.video_title_tv);
        videoDesc = (TextView) view.findViewById(FeedResourceIds.ViewIds.video_desc_tv);
        videoDescTime = (TextView) view.findViewById(FeedResourceIds.ViewIds.video_desc_time_tv);
        deleteLayout = (LinearLayout) view.findViewById(FeedResourceIds.ViewIds.video_card_bottom_del_layout);
        moreLayout = (LinearLayout) view.findViewById(FeedResourceIds.ViewIds.video_card_bottom_more_layout);
        // These share button ids are the same ones SharePanelHolder looks up, so the video layout
        // reuses that bottom share strip.
        facebookButton = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_share_facebook_iv);
        whatsAppButton = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_share_whatsapp_iv);
    }
}
