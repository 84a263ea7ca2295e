/*
 * Groups the view and presenter interfaces for the list screens. Each view extends
 * DataCallback<ListPresenter> and takes results through its show methods, together with loading or
 * error signals. Each presenter extends ListPresenter and adds a way to bind a RecyclerView or
 * ThemeUICommonListView alongside a SparseIntArray, plus click handlers for the items it shows.
 */
package app.launcher;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.util.List;

public class ThemeListContract {

    /**
     * View for a grouped theme screen that shows categories, tag banners and pages of themes, and
     * toggles a loading state.
     */
    public interface ThemeGroupView extends DataCallback<ListPresenter> {
        void showCategories(List<ThemeTag> categories);
        /**
         * Receives a page of themes together with the offset it belongs to and a flag from the
         * presenter.
         */
        void showThemes(List<ThemeBean> list, int offset, boolean isNewOffset);
        void setLoading(boolean isLoading);
        void showTags(List<BannerBean> tagBannerList);
    }

    public interface VideoListView extends DataCallback<ListPresenter> {
        /**
         * Receives a page of videos, whether more pages exist, and a version value.
         */
        void showVideos(List<VideoBean> list, boolean hasMore, long version);
        void setLoading(boolean isLoading);
    }

    public interface ThemeItemListView extends DataCallback<ListPresenter> {
        /**
         * Receives a page of wallpaper items with its offset and whether more pages exist.
         */
        void showItems(List<WallpaperBean> list, int offset, boolean hasMore);
        void setLoading(boolean isLoading);
    }

    public interface ThemeListView extends DataCallback<ListPresenter> {
        void showThemes(List<CategoryBean> list);
        void showError();
    }

    /**
     * WallpaperListPresenter fills this with the list from fetchThemeCategories, or calls
     * showError when the request fails.
     */
    public interface WallpaperListView extends DataCallback<ListPresenter> {
        void showThemes(List<CategoryBean> list);
        void showError();
    }

    /**
     * Presenter that drives a RecyclerView through VideoWallpaperListAdapter, with typeArr passed
     * alongside.
     */
    public interface RecyclerPresenter extends ListPresenter {
        void bindRecycler(RecyclerView recyclerView, SparseIntArray typeArr, VideoWallpaperListAdapter videoListAdapter);
    }

    public interface ThemeCommonListPresenter extends ListPresenter {
        /**
         * Hands the presenter the list view to fill and the SparseIntArray to use with it.
         */
        void bindListView(ThemeUICommonListView listView, SparseIntArray typeArr);
        void onItemClick(WallpaperBean videoItem, int pos);
    }

    /**
     * Presenter for a card screen that handles clicks on both theme items and banner items.
     */
    public interface ThemeCardPresenter extends ListPresenter {
        void onThemeClick(ThemeBean themeItem, int pos);
        void bindListView(ThemeUICommonListView listView, SparseIntArray typeArr);
        void onItemClick(BannerBean bannerItem, int pos);
    }
}
