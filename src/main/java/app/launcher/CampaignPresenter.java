/*
 * Requests the first page of wallpaper categories (version 0, offset 0, limit 30) and passes the
 * list to the view on success, or tells the view to show an error on failure. Only loadData does
 * any work. onCreate and onPageChanged are empty, so no paging state is kept and every call
 * fetches the same first page.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

public class CampaignPresenter implements ListPresenter {
    private ThemeListContract.WallpaperListView campaignView;
    private Context context;

    public CampaignPresenter(Context context, ThemeListContract.WallpaperListView wallpaperCampaignActivity) {
        this.context = context;
        this.campaignView = wallpaperCampaignActivity;
    }

    @Override
    public void loadData() {
        loadCampaignList();
    }

    private void loadCampaignList() {
        StringIdRequest request = new StringIdRequest();
        request.setVersion(0);
        request.setOffset(String.valueOf(0));
        request.setLimit(String.valueOf(30));
        // The request is the second argument to the fetch. On success, a null response or null
        // data leaves the view unchanged.
        ThemeWallpaperApi.getInstance(context).fetchWallpaperCategories(new DataLoadCallback<List<CategoryBean>>() {
            @Override
            public void onSuccess(LoadResult<List<CategoryBean>> response) {
                if (response != null && response.data != null && response.data != null) {
                    campaignView.showThemes(response.data);
                }
            }

            @Override
            public void onFailure(LoadResult<List<CategoryBean>> response) {
                campaignView.showError();
            }
        }, request);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPageChanged(int fromId, long fromVersion) {

    }
}
