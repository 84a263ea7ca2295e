/*
 * Loads the category list for a wallpaper screen: loadData requests categories at version 0,
 * offset 0 and limit 30, then passes the list to the view's showThemes, or calls showError when
 * the request fails.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

public class WallpaperListPresenter implements ListPresenter {

    private Context context;
    private ThemeListContract.WallpaperListView view;

    public WallpaperListPresenter(Context context, ThemeListContract.WallpaperListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void loadData() {
        fetchWallpapers();
    }

    @Override
    public void onPageChanged(int fromId, long fromVersion) {

    }

    private void fetchWallpapers() {
        IntIdRequest idRequest = new IntIdRequest();
        idRequest.setVersion(0);
        idRequest.setOffset("0");
        idRequest.setLimit(String.valueOf(30));
        ThemeWallpaperApi.getInstance(context).fetchThemeCategories(new DataLoadCallback<List<CategoryBean>>() {
            @Override
            public void onSuccess(LoadResult<List<CategoryBean>> result) {
                // A null result or null data is dropped without calling the view, so neither the
                // list nor an error is shown.
                if (result != null && result.data != null) {
                    view.showThemes(result.data);
                }
            }

            @Override
            public void onFailure(LoadResult<List<CategoryBean>> result) {
                view.showError();
            }
        }, idRequest);
    }
}
