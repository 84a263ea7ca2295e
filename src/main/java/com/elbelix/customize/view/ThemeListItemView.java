/*
 * Lays out one grid cell with a thumbnail, a title, a download count, a category label and four
 * corner icons, then reshapes the cell by style. setStyle stores the style and sizes the thumbnail
 * from the given width, hiding the parts that style does not use. setThemeListItemTitle,
 * setCategoryLabel and setThemeListItemDownloadCount show their parts again when they fill them.
 * The count setter reads the stored style, so setStyle must be called first. Images load through
 * ThemeImageLoader or Glide with the application context.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.launcher.ThemeImageLoader;
import app.launcher.ThemeStoreResourceIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 主列表item二级控件
 *
 */
public class ThemeListItemView extends RelativeLayout {

    private CardView cardView;

    private ImageView thumbnail;

    private LinearLayout titleLayout;

    private TextView titleView;

    private ImageView downloadMark;

    private LinearLayout themeDownloadLayout;

    private TextView downloadCountView;

    private LinearLayout wallpaperDownloadLayout;

    private TextView wallpaperDownloadCount;

    private TextView categoryLabel;

    private TextView galleryText;

    private ImageView cloudIcon1;

    private ImageView cloudIcon2;

    private ImageView cloudIcon3;

    private ImageView cloudIcon4;

    /**
     * Last value passed to setStyle; setThemeListItemDownloadCount reads it to pick which count
     * row to fill, and it is 0 until setStyle is called.
     */
    private int style;

    /**
     * With the application context, Glide requests follow the application's lifecycle rather than
     * an activity's.
     */
    private Context appContext;

    public ThemeListItemView(Context context) {
        this(context, null);
    }

    public ThemeListItemView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ThemeListItemView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        appContext = context.getApplicationContext();
        LayoutInflater.from(context).inflate(ThemeStoreResourceIds.LayoutRes.theme_list_item_view, this);
        initViews();
    }

    private void initViews() {
        cloudIcon1 = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.cloud_icon1);
        cloudIcon2 = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.cloud_icon2);
        cloudIcon3 = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.cloud_icon3);
        cloudIcon4 = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.cloud_icon4);

        // API 21 and above show the thumbnail inside the card. Older versions use a separate image
        // view and hide the card, and later resize and image calls act on whichever view was
        // picked here.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            thumbnail = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.theme_list_item_image);
        } else {
            thumbnail = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.theme_list_item_images);
            thumbnail.setVisibility(VISIBLE);
            cardView = (CardView) findViewById(ThemeStoreResourceIds.IdRes.theme_list_card);
            cardView.setVisibility(GONE);
        }

        titleView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.theme_list_item_title);
        downloadMark = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.theme_list_item_downloaded_mark);

        ImageView themeDownloadIcon = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.theme_item_download);
        downloadCountView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.theme_item_download_count);
        ImageView wallpaperDownloadIcon = (ImageView) findViewById(ThemeStoreResourceIds.IdRes.wallpaper_item_download_arrow);
        wallpaperDownloadCount = (TextView) findViewById(ThemeStoreResourceIds.IdRes.wallpaper_item_download_count);
        categoryLabel = (TextView) findViewById(ThemeStoreResourceIds.IdRes.list_item_category_label);

        themeDownloadLayout = (LinearLayout) findViewById(ThemeStoreResourceIds.IdRes.theme_list_item_download_layout);
        wallpaperDownloadLayout = (LinearLayout) findViewById(ThemeStoreResourceIds.IdRes.wallpaper_item_download_layout);
        titleLayout = (LinearLayout) findViewById(ThemeStoreResourceIds.IdRes.theme_list_item_title_layout);
        galleryText = (TextView) findViewById(ThemeStoreResourceIds.IdRes.gallery_item_text);
    }
    public void setGalleryTextVisibility(int visibility){
        // Calls setVisibility only when the value differs from the current one; the cloud icon and
        // download mark setters below work the same way.
        if(galleryText.getVisibility() != visibility){
            galleryText.setVisibility(visibility);
        }
    }
    public void setCloudIcon1Visibility(int visibility) {
        if (cloudIcon1.getVisibility() != visibility) {
            cloudIcon1.setVisibility(visibility);
        }
    }

    public void setCloudIcon4Visibility(int visibility) {
        if (cloudIcon4.getVisibility() != visibility) {
            cloudIcon4.setVisibility(visibility);
        }
    }

    public void setCloudIcon2Visibility(int visibility) {
        if (cloudIcon2.getVisibility() != visibility) {
            cloudIcon2.setVisibility(visibility);
        }
    }

    public void setCloudIcon3Visibility(int visibility) {
        if (cloudIcon3.getVisibility() != visibility) {
            cloudIcon3.setVisibility(visibility);
        }
    }

    public void setDownloadMarkVisibility(int visibility) {
        if (downloadMark.getVisibility() != visibility) {
            downloadMark.setVisibility(visibility);
        }
    }

    /**
     * Only 0, 1 and 2 reshape the cell; any other id is stored but leaves the layout unchanged.
     * Parts hidden here stay hidden until a setter for that part shows it again.
     */
    public void setStyle(int styleID, int width) {
        style = styleID;
        switch (styleID) {
            case 0:
                setThemeStyle(width);
                break;
            case 1:
                setWallpaperStyle(width);
                break;
            case 2:
                setCategoryStyle(width);
                break;
        }
    }

    private void setThemeStyle(int width) {
        if (wallpaperDownloadLayout.getVisibility() == VISIBLE) {
            wallpaperDownloadLayout.setVisibility(GONE);
        }
        if (categoryLabel.getVisibility() == VISIBLE) {
            categoryLabel.setVisibility(GONE);
        }
        ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
        params.width = width;
        // A tall cell: a width of 300 px gives a height of 480 px.
        params.height = (int) (width * 1.6f);
        thumbnail.setLayoutParams(params);
    }

    private void setWallpaperStyle(int width) {
        if (titleLayout.getVisibility() == VISIBLE) {
            titleLayout.setVisibility(GONE);
        }
        if (themeDownloadLayout.getVisibility() == VISIBLE) {
            themeDownloadLayout.setVisibility(GONE);
        }
        if (categoryLabel.getVisibility() == VISIBLE) {
            categoryLabel.setVisibility(GONE);
        }
        ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
        params.width = width;
        // A wide cell: a width of 300 px gives a height of 225 px, and the title and theme count
        // rows are hidden.
        params.height = (int) (width * 0.75f);
        thumbnail.setLayoutParams(params);
    }

    private void setCategoryStyle(int width) {
        if (titleLayout.getVisibility() == VISIBLE) {
            titleLayout.setVisibility(GONE);
        }
        if (themeDownloadLayout.getVisibility() == VISIBLE) {
            themeDownloadLayout.setVisibility(GONE);
        }
        if (wallpaperDownloadLayout.getVisibility() == VISIBLE) {
            wallpaperDownloadLayout.setVisibility(GONE);
        }
        // A width of 300 px gives a height of 180 px, and the label is given exactly the
        // thumbnail's size.
        int height = (int) (width * 0.6f);
        ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
        params.width = width;
        params.height = height;
        thumbnail.setLayoutParams(params);

        params = categoryLabel.getLayoutParams();
        params.width = width;
        params.height = height;
        categoryLabel.setLayoutParams(params);
    }

    public void setCategoryLabel(String category) {
        // Filling the label shows it again, undoing the hiding done by the theme and wallpaper
        // styles.
        if (categoryLabel.getVisibility() == GONE) {
            categoryLabel.setVisibility(VISIBLE);
        }
        categoryLabel.setText(category);
    }

    public void setCategoryLabel(int strId) {
        if (categoryLabel.getVisibility() == GONE) {
            categoryLabel.setVisibility(VISIBLE);
        }
        categoryLabel.setText(strId);
    }

    /**
     * A non-null defImage wins and nothing is loaded. Otherwise the url and the gifUrl each start
     * a load when non-empty, so with both set, two loads target one thumbnail.
     */
    public void setThumbnail(String gifUrl, String thumbnailUrl, int style, Drawable defImage) {
        if (defImage != null) {
            thumbnail.setImageDrawable(defImage);
            return;
        }

        if (!TextUtils.isEmpty(thumbnailUrl)) {
            ThemeImageLoader.loadImage(appContext, thumbnail, thumbnailUrl, ThemeStoreResourceIds.DrawableRes.theme_ui_wallpaper_def_icon);
        }
        if (!TextUtils.isEmpty(gifUrl)) {
            // Loads the URL as an animated GIF, center-cropped, and caches the source data on
            // disk.
            Glide.with(appContext)
                .load(gifUrl)
                .asGif()
                .fallback(ThemeStoreResourceIds.DrawableRes.theme_ui_live_def_icon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(thumbnail);
        }
    }

    public void setThumbnailImage(String url, int style, boolean isUsing, Drawable defImage, int res) {
        // A view in use gets a fixed image chosen by this call's style argument, not by the stored
        // style: 2 and 3 each have their own image, and any other value gets the reset icon.
        // Otherwise a non-null defImage wins, and only when it is null is the URL loaded, with res
        // passed to the loader.
        if (isUsing) {
            if (style == 2) {
                thumbnail.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_dynamic_wallpaper_live);
            } else if (style == 3) {
                thumbnail.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_gallery_wallpaper_logo);
            } else {
                thumbnail.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_icon_default_reset);
            }
        } else if (defImage != null) {
            thumbnail.setImageDrawable(defImage);
        } else {
            ThemeImageLoader.loadImage(appContext,thumbnail, url, res);
        }
    }

    public void setTagIcon(String tagIconUrl, int style, Drawable defTag, boolean isUsing) {
        // Only style 5 changes anything. The fourth icon is sized to its image and shows one of
        // two tags depending on isUsing; other styles leave the icon as it is.
        if (style == 5) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cloudIcon4.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            cloudIcon4.setLayoutParams(params);
            setCloudIcon4Visibility(VISIBLE);
            if (isUsing) {
                cloudIcon4.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_live_wallpaper_taglive);
            } else {
                cloudIcon4.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_live_wallpaper_tag3d);
            }
        }
    }

    public void setCloudIcons(String url1, String url2, String url3, String url4, int style, boolean isUsing) {
        // Hidden first so the fourth icon starts clean; the last block below decides its final
        // state.
        setCloudIcon4Visibility(GONE);
        if (TextUtils.isEmpty(url1)) {
            setCloudIcon1Visibility(GONE);
        } else {
            setCloudIcon1Visibility(VISIBLE);
            loadImage(url1, cloudIcon1);
        }
        if (TextUtils.isEmpty(url2)) {
            setCloudIcon2Visibility(GONE);
        } else {
            setCloudIcon2Visibility(VISIBLE);
            loadImage(url2, cloudIcon2);
        }
        // The third icon is also hidden when this call's style is 1, even if a URL is given.
        if (TextUtils.isEmpty(url3) || style == 1) {
            setCloudIcon3Visibility(GONE);
        } else {
            setCloudIcon3Visibility(VISIBLE);
            loadImage(url3, cloudIcon3);
        }
        // In use, the fourth icon shows the fixed in-use image and url4 is ignored. Otherwise it
        // shows url4 only when url4 is non-empty.
        if (isUsing) {
            setCloudIcon4Visibility(VISIBLE);
            cloudIcon4.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_icon_using);
        } else {
            setCloudIcon4Visibility(GONE);
            if (TextUtils.isEmpty(url4)) {
                setCloudIcon4Visibility(GONE);
            } else {
                setCloudIcon4Visibility(VISIBLE);
                loadImage(url4, cloudIcon4);
            }
        }
    }

    private void loadImage(String url, ImageView imageView) {
        // A plain Glide load with no placeholder; empty URLs never reach here, because the callers
        // hide the icon instead.
        Glide.with(appContext).load(url).into(imageView);
    }

    public void setThemeListItemTitle(String title) {
        if (titleLayout.getVisibility() == GONE) {
            titleLayout.setVisibility(VISIBLE);
        }
        titleView.setText(title);
    }

    public void setThemeListItemTitle(int strId) {
        if (titleLayout.getVisibility() == GONE) {
            titleLayout.setVisibility(VISIBLE);
        }
        titleView.setText(strId);
    }

    /**
     * Only stored styles 0 and 1 have a count row: 0 fills the theme row and 1 fills the wallpaper
     * row. Style 2, or any other value, ignores the count.
     */
    public void setThemeListItemDownloadCount(int downloadCount) {
        switch (style) {
            case 0:
                if (themeDownloadLayout.getVisibility() == GONE) {
                    themeDownloadLayout.setVisibility(VISIBLE);
                }
                downloadCountView.setText(String.valueOf(downloadCount));
                break;
            case 1:
                if (wallpaperDownloadLayout.getVisibility() == GONE) {
                    wallpaperDownloadLayout.setVisibility(VISIBLE);
                }
                wallpaperDownloadCount.setText(String.valueOf(downloadCount));
                break;
        }
    }

}
