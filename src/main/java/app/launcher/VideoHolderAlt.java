/*
 * Looks up the same video card views as VideoHolder, with the same ids and cast types, except the
 * two share buttons: the video pane, title, bottom author strip, user block, and the delete and
 * more layouts. A layout without the share buttons can still be used with this holder.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsania.incubator.cards.widget.DefaultIconView;
import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

public class VideoHolderAlt extends BaseViewHolder{

    public VideoFrameLayout videoPane;
    public TextView title;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time;
    public DefaultIconView userIcon;
    public TextView videoTitle;
    public TextView videoDesc;
    public TextView videoDescTime;
    // bottom
    public LinearLayout deleteLayout;
    public LinearLayout moreLayout;

    public VideoHolderAlt(View view, Context context) {
        super(view, context);
        videoPane = (VideoFrameLayout) view.findViewById(FeedResourceIds.ViewIds.video_pane_flyt);
        // As in VideoHolder, the title is read from news_ui_video_title_tv and not from
        // item_title_id.
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.news_ui_video_title_tv);

        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);

        userIcon = (DefaultIconView) view.findViewById(FeedResourceIds.ViewIds.user_icon_img);
        videoTitle = (TextView) view.findViewById(FeedResourceIds.ViewIds.video_title_tv);
        videoDesc = (TextView) view.findViewById(FeedResourceIds.ViewIds.video_desc_tv);
        videoDescTime = (TextView) view.findViewById(FeedResourceIds.ViewIds.video_desc_time_tv);
        // Both bottom layouts must be LinearLayouts in this holder's layout, or the cast throws
        // when the holder is built.
        deleteLayout = (LinearLayout) view.findViewById(FeedResourceIds.ViewIds.video_card_bottom_del_layout);
        moreLayout = (LinearLayout) view.findViewById(FeedResourceIds.ViewIds.video_card_bottom_more_layout);
    }
}
