/*
 * Maps numeric card view types to a layout and a view holder class, inflating the layout for the
 * given parent. A separate switch maps another set of numbers to a content category string. The
 * two switches number things independently: 21 builds a NewsSingleImageHolder card in createCard
 * but gives "gif" in getCategory.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CardViewCreator {

    /**
     * Each known viewType inflates one layout and wraps it in its holder with the same context, so
     * adding a type needs both a layout and a case here.
     */
    public BaseViewHolder createCard(Context context, ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // The inflater follows the given context; CardFactory passes the application context, so
        // the views take that context's theme rather than an activity's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        switch (viewType) {
            case 12:
                // Passing the parent with attachToRoot false gives the view the parent's layout
                // parameters without adding it to the parent.
                view = inflater.inflate(R.layout.contents_ui_card_view_no_image, parent, false);
                viewHolder = new SharePanelHolder(view, context);
                break;
            case 14:
                view = inflater.inflate(R.layout.contents_ui_card_multi_image, parent, false);
                viewHolder = new AdGalleryHolder(view, context);
                break;
            case 13:
                view = inflater.inflate(R.layout.contents_ui_card_big_banner, parent, false);
                viewHolder = new AdSingleImageHolder(view, context);
                break;
            case 11:
                view = inflater.inflate(R.layout.contents_ui_card_view_normal, parent, false);
                viewHolder = new AdIconHolder(view, context);
                break;

            case 25:
                view = inflater.inflate(R.layout.contents_ui_card_video_big_banner, parent, false);
                viewHolder = new VideoHolder(view, context);
                break;
            case 21:
                view = inflater.inflate(R.layout.contents_ui_card_picture_big_banner, parent, false);
                viewHolder = new NewsSingleImageHolder(view, context);
                break;
            case 22:
                view = inflater.inflate(R.layout.contents_ui_card_picture_three_image_one, parent, false);
                viewHolder = new NewsGalleryHolder(view, context);
                break;

            case 23:
                view = inflater.inflate(R.layout.contents_ui_card_picture_three_image_two, parent, false);
                viewHolder = new GalleryPictureHolderAlt(view, context);
                break;

            case 24:
                view = inflater.inflate(R.layout.contents_ui_card_picture_three_image_three, parent, false);
                viewHolder = new GalleryPictureHolder(view, context);
                break;

            case 31:
                view = inflater.inflate(R.layout.contents_ui_card_holder_picture_more, parent, false);
                viewHolder = new MorePicturesHolder(view, context);
                break;

            case 33:
                view = inflater.inflate(R.layout.contents_ui_card_holder_picture_more_item, parent, false);
                viewHolder = new BannerHolder(view, context);
                break;

            case 30:
                view = inflater.inflate(R.layout.contents_ui_card_holder_picture_image, parent, false);
                viewHolder = new PictureHolder(view, context);
                break;

            case 250:
                view = inflater.inflate(R.layout.contents_ui_card_video_view_normal, parent, false);
                viewHolder = new IconNewsHolder(view, context);
                break;

            case 251:
                view = inflater.inflate(R.layout.contents_ui_card_video_top_title_banner, parent, false);
                viewHolder = new VideoHolderAlt(view, context);
                break;
             
            case 32:
                view = inflater.inflate(R.layout.contents_ui_card_public_loading_layout, parent, false);
                viewHolder = new LoadingHolder(view, context);
                break;
        }
        // Any viewType without a case, such as 15 or 26, leaves viewHolder null, and the caller
        // receives null.
        return viewHolder;
    }

    /**
     * Returns "news" for 1 to 3, "video" for 6, 19 and 20, "gif" for 17, 18 and 21, and "photo"
     * for 5. Every other value, such as 4, gives an empty string.
     */
    public static String getCategory(int viewType) {
        String category = "";
        switch (viewType) {
            case 1:
            case 2:
            case 3:
                category = "news";
                break;
            case 6:
            case 19:
            case 20:
                category = "video";
                break;
            case 17:
            case 18:
            case 21:
                category = "gif";
                break;
            case 5:
                category = "photo";
                break;
        }
        return category;
    }

}
