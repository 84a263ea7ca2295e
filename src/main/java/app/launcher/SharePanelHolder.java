/*
 * Looks up the title, bottom author strip and the two share icons plus the "more" icon of a card
 * with a share panel, once when the holder is built. The icons are only found here; click handling
 * is attached elsewhere.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsania.incubator.cards.widget.DefaultIconView;

public class SharePanelHolder extends BaseViewHolder {
    public TextView title;
    public DefaultIconView authorIcon;
    public TextView time;
    public TextView authorName;
    public ImageView facebookShareIcon;
    public ImageView whatsappShareIcon;
    public ImageView moreIcon;

    public SharePanelHolder(View view, Context pc) {
        super(view, pc);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);

        // card_bottom_author_iv must be a DefaultIconView in this holder's layout, while most
        // other holders cast the same id to ImageView.
        authorIcon = (DefaultIconView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        facebookShareIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_share_facebook_iv);
        whatsappShareIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_share_whatsapp_iv);
        moreIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_more_iv);
    }
}
