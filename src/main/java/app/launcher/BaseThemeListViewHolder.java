/*
 * Fills one ThemeListItemView card from whatever bind receives: a ThemeBean, a WallpaperBean
 * subtype or a CategoryBean, with the branch chosen by runtime type. Each branch picks a thumbnail
 * source with a fallback and sets the card's text, icons and marks. It then calls one hook
 * (onThemeBound, onWallpaperBound or bindClickListeners), which subclasses override to attach
 * click handling. setListeners stores the three listener fields but nothing here reads them;
 * subclasses read them inside their hooks, so setListeners may run before or after bind.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ThemeListItemView;

public class BaseThemeListViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Hides ViewHolder's own itemView with a typed field. It and context stay null when the
     * constructor gets any other kind of View, and bind uses it without a null check.
     */
    protected ThemeListItemView itemView;
    private Context context;

    /**
     * Each bind sets only the field of its own branch, so the other two keep whatever earlier
     * binds of this recycled holder left there.
     */
    protected ThemeBean theme;
    protected WallpaperBean item;
    protected CategoryBean category;

    protected ThemeViewHolder.OnThemeClickListener themeClickListener;
    protected WallpaperViewHolder.OnItemClickListener wallpaperClickListener;
    protected CategoryViewHolder.OnCategoryClickListener categoryClickListener;

    public BaseThemeListViewHolder(Context context, View itemView, int style, int itemWidth) {
        super(itemView);
        if (itemView instanceof ThemeListItemView) {
            this.context = context;
            this.itemView = (ThemeListItemView) itemView;
            // Style and width are applied once here rather than in bind, so the holder keeps them
            // for every item it is recycled for.
            this.itemView.setStyle(style, itemWidth);
        }
    }

    public void setListeners(ThemeViewHolder.OnThemeClickListener themeClickListener,
                             WallpaperViewHolder.OnItemClickListener wallpaperClickListener,
                             CategoryViewHolder.OnCategoryClickListener categoryClickListener) {
        this.themeClickListener = themeClickListener;
        this.wallpaperClickListener = wallpaperClickListener;
        this.categoryClickListener = categoryClickListener;
    }

    public void bind(T data) {
        // A null data matches no branch, so the card keeps whatever the previous bind drew.
        if (data != null && data instanceof ThemeBean) {
            theme = (ThemeBean) data;

            String thumbUrl = theme.getTimg();
            // Falls back to the first getHdImg entry when getTimg is empty. With neither, the
            // empty URL still goes to setThumbnailImage together with the default logo resource.
            if (TextUtils.isEmpty(thumbUrl)) {
                String[] hdImgUrls = theme.getHdImg();
                if (hdImgUrls != null && hdImgUrls.length > 0) {
                    thumbUrl = hdImgUrls[0];
                }
            }

            Drawable defaultDrawable = null;
            if (theme.getDrawables() != null && theme.getDrawables().length > 0) {
                defaultDrawable = theme.getDrawables()[0];
            }
            itemView.setThumbnailImage(thumbUrl, 0, theme.isDefaultTheme(), defaultDrawable, ThemeStoreResourceIds.DrawableRes.theme_ui_default_logo);
            itemView.setThemeListItemTitle(theme.getTitle());
            // A negative getDcount means no count, and the count on the view is then left as it
            // was.
            if (theme.getDcount() > -1) {
                itemView.setThemeListItemDownloadCount(theme.getDcount());
            }

            String packageName = theme.getPname();
            // The installed mark follows whether the getPname package is installed, checked again
            // on every bind.
            if (AppUtils.isPackageInstalled(context, packageName)) {
                itemView.setDownloadMarkVisibility(View.VISIBLE);
            } else {
                itemView.setDownloadMarkVisibility(View.GONE);
            }

            String icon1 = theme.getCloudIcon1();
            String icon2 = theme.getCloudIcon2();
            String icon3 = theme.getCloudIcon3();
            String icon4 = theme.getCloudIcon4();
            itemView.setCloudIcons(icon1, icon2, icon3, icon4, 0, theme.isApplying());

            onThemeBound();
        } else if (data != null) {
            // Both subtypes are assigned to the WallpaperBean field, so they are subtypes and must
            // be tested first; testing the base type first would send them to the generic branch.
            if (data instanceof WallpaperBean) {
                WallpaperBean wallpaper;
                int downloadCount = -1;
                if (data instanceof ImageWallpaperBean) {
                    ImageWallpaperBean imageWallpaper = (ImageWallpaperBean) data;
                    downloadCount = imageWallpaper.getDcount();
                    item = imageWallpaper;
                    String thumbUrl = imageWallpaper.getGalleryImgPath();
                    if (TextUtils.isEmpty(thumbUrl)) {
                        thumbUrl = imageWallpaper.getTurl();
                    }
                    itemView.setThumbnailImage(thumbUrl, imageWallpaper.getType(), false, null, ThemeStoreResourceIds.DrawableRes.theme_ui_wallpaper_def_icon);
                    itemView.setCloudIcons("", "", "", "", 1, false);
                } else if (data instanceof LiveWallpaperBean) {
                    LiveWallpaperBean liveWallpaper = (LiveWallpaperBean) data;
                    downloadCount = liveWallpaper.getDcount();
                    item = liveWallpaper;
                    itemView.setThumbnail(liveWallpaper.getTurl(), liveWallpaper.s_url, liveWallpaper.getType(), liveWallpaper.getThumbDrawable());
                    String tagIconUrl = liveWallpaper.getCloud_icon1();
                    boolean showExtra = false;
                    // showExtra is true in exactly two cases: a thumb drawable exists and
                    // isLoncalLiveWallpaper holds, or there is no thumb drawable and
                    // isOnlineLiveWallpaper holds.
                    if (liveWallpaper.getThumbDrawable() != null) {
                        if (liveWallpaper.isLoncalLiveWallpaper()) {
                            showExtra = true;
                        } else {
                            showExtra = false;
                        }
                    } else if (liveWallpaper.isOnlineLiveWallpaper()) {
                        showExtra = true;
                    } else {
                        showExtra = false;
                    }
                    itemView.setTagIcon(tagIconUrl, 5, liveWallpaper.getThumbDrawable(), showExtra);
                } else if (data instanceof WallpaperBean) {
                    wallpaper = (WallpaperBean) data;
                    downloadCount = wallpaper.getDcount();
                    item = wallpaper;
                    String thumbUrl = wallpaper.getGalleryImgPath();
                    if (TextUtils.isEmpty(thumbUrl)) {
                        thumbUrl = wallpaper.getTurl();
                    }
                    itemView.setThumbnailImage(thumbUrl, wallpaper.getType(), true, null, ThemeStoreResourceIds.DrawableRes.theme_ui_wallpaper_def_icon);
                    itemView.setCloudIcons("", "", "", "", 1, false);
                }
                if (downloadCount > -1) {
                    itemView.setThemeListItemDownloadCount(downloadCount);
                }
                onWallpaperBound();
            } else if (data instanceof CategoryBean) {
                // Only the category branch calls bindClickListeners; themes and wallpapers get
                // their click handling through onThemeBound and onWallpaperBound instead.
                category = (CategoryBean) data;
                itemView.setThumbnailImage(category.getImg(), 0, false, null, 0);
                String title = category.getTitle();
                itemView.setCategoryLabel(ThemeStoreUtils.formatTitle(title));
                bindClickListeners();
            }
        }
    }

    /**
     * Empty hooks. Overrides run after the card is filled, so they can read the theme, item or
     * category field that was just set.
     */
    protected void bindClickListeners() {
    }

    protected void onThemeBound() {
    }

    protected void onWallpaperBound() {
    }

}
