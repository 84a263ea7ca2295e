/*
 * Looks up the title, ad label, icon and bottom author strip of an icon news card once, when the
 * holder is built.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class IconNewsHolder extends BaseViewHolder{

    public TextView title;
    public TextView adText;
    public ImageView itemIcon;
    public ImageView authorIcon;
    public TextView authorName;
    public TextView time ;

    public IconNewsHolder(View view , Context context) {
        super(view , context);
        title = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_title_id);
        // item_icon_adtext_id is looked up here as it is in AdIconHolder. The two holders read the
        // same six ids with the same types.
        adText = (TextView) view.findViewById(FeedResourceIds.ViewIds.item_icon_adtext_id);
        itemIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.item_icon_id);

        authorIcon = (ImageView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        authorName = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        time = (TextView) view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
    }
}
