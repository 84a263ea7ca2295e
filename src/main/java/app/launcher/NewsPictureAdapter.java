/*
 * Shows a list of articles as picture cards, each with the article's first photo and its title.
 * Card holders come from CardFactory. For each photo, resolvePhotoUrls picks a URL from the
 * photo's size variants and flags whether the image should be loaded at the view's measured size.
 * loadPhoto then shows a placeholder and hands the URL to NewsGlideLoader.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NewsPictureAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<ArticleItem> newsItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsPictureAdapter(List<ArticleItem> newsItems, Context context) {
        this.newsItems = newsItems;
        this.context = context;
    }

    /**
     * Returns two strings: the URL, and "true" or "false" for whether to load at the view's
     * measured size. A null photo gives an empty URL, which loadPhoto treats as having no image.
     */
    public static String[] resolvePhotoUrls(PhotoItem photoItem, int imageType) {
        if (photoItem == null) {
            return new String[]{
                    "",
                    String.valueOf(true)
            };
        }

        String url = "";
        boolean isCompress = false;


        // Without size variants, the local URL is preferred over the origin URL and a sized load
        // is always requested.
        if (photoItem.getSizes() == null || photoItem.getSizes().isEmpty()) {
            if (TextUtils.isEmpty(photoItem.getLocal_url())) {
                url = photoItem.getOrigin_url();
            } else {
                url = photoItem.getLocal_url();
            }
            isCompress = true;


        } else {


            // An exact imageType match ends the search at once; otherwise the smallest type above
            // imageType is remembered. For example, with imageType 2 and types [1, 5, 3] there is
            // no match, 5 and then 3 become candidates, and index 2 (type 3) is used.
            int itemIndex = -1;
            int targetIndex = Integer.MAX_VALUE;
            int targetItemIndex = -1;

            for (int i = 0; i < photoItem.getSizes().size(); i++) {
                PhotoSize item = photoItem.getSizes().get(i);
                if (item == null) {
                    continue;
                }
                if (item.getImage_type() == imageType) {
                    itemIndex = i;
                    break;

                } else if (item.getImage_type() < targetIndex && item.getImage_type() > imageType) {
                    targetIndex = item.getImage_type();
                    targetItemIndex = i;
                }
            }

            // Falling back to a larger variant asks for a sized load, while an exact match does
            // not.
            if (itemIndex < 0 && targetItemIndex >= 0) {
                itemIndex = targetItemIndex;
                isCompress = true;
            }

            // When there is neither a match nor a larger variant, the local URL and then the
            // origin URL are used, both with a sized load.
            if (itemIndex >= 0 && itemIndex < photoItem.getSizes().size()) {
                url = photoItem.getSizes().get(itemIndex).getUrl();
            } else {
                if (TextUtils.isEmpty(photoItem.getLocal_url())) {
                    url = photoItem.getOrigin_url();
                    isCompress = true;
                } else {
                    url = photoItem.getLocal_url();
                    isCompress = true;
                }

            }
        }


        return new String[]{
                url,
                "" + isCompress
        };
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        CardFactory cardFactory = new CardFactory();
        // The created card must be a BannerHolder, or the cast throws.
        return (BannerHolder) cardFactory.createCard(context, parent, 33);
    }

    public void bindHolder(BannerHolder holder, int position) {
        if (newsItems != null) {
            ArticleItem item = newsItems.get(position);
            if (item != null) {
                ImageView picture = holder.bannerImage;

                List<PhotoItem> photoItems = item.getPhotos();
                // Only the first photo is shown; an article without photos hides the image view.
                if (photoItems != null && photoItems.size() > 0) {
                    PhotoItem photoItem = photoItems.get(0);
                    ViewUtils.setVisibility(picture, View.VISIBLE);
                    loadPhoto(picture, photoItem, 2, false);
                } else {
                    ViewUtils.setVisibility(picture, View.GONE);
                }

                String title = item.getArticle_title();
                // An empty title leaves whatever text the holder already had.
                if (!TextUtils.isEmpty(title)) {
                    holder.title.setText(title);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size; unlike bindHolder, this requires the list to be non-null.
        if (newsItems.size() > 0) {
            return newsItems.size();
        }
        return 0;
    }

    protected void loadPhoto(ImageView view, PhotoItem pic, int imageType, boolean isRound) {
        if (view == null) {
            return;
        }
        String[] imgParam = resolvePhotoUrls(pic, imageType);

        // An empty URL shows only the placeholder and starts no load.
        if (TextUtils.isEmpty(imgParam[0])) {
            setPlaceholder(view, isRound);
        } else {
            int placeID;
            if (isRound) {
                placeID = AppRes.drawable.contents_ui_icon_news_img_placeholder;
            } else {
                placeID = AppRes.drawable.contents_ui_icon_news_img_placeholder_big;
            }

            // The placeholder is set before the load starts, so it shows while the image arrives;
            // it is also passed as the loading and error image.
            view.setImageResource(placeID);
            // A "true" flag loads at the view's measured width and height; otherwise -1, -1 is
            // passed in place of a size.
            if (imgParam[1].equals("true")) {
                NewsGlideLoader.load(context.getApplicationContext(), view, imgParam[0],
                        view.getMeasuredWidth(), view.getMeasuredHeight(), placeID, placeID);
            } else {
                NewsGlideLoader.load(context.getApplicationContext(), view, imgParam[0],
                        -1, -1, placeID, placeID);
            }
        }
    }


    protected void setPlaceholder(ImageView view, boolean isRound) {
        if (isRound) {
            view.setImageResource(AppRes.drawable.contents_ui_icon_news_img_placeholder);
        } else {
            view.setImageResource(AppRes.drawable.contents_ui_icon_news_img_placeholder_big);
        }
    }


}
