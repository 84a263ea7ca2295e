/*
 * Shows theme categories as a two-column list and opens a category's theme list on tap. Data is
 * requested from a WallpaperListPresenter only while the fragment is visible and the list holds at
 * most one child. The first request comes either from loadData during view creation or from a
 * later visibility hint. Results come back through showThemes or showError.
 */
package app.launcher;

import android.view.View;

import com.elbelix.customize.activity.ThemeListActivity;

import java.util.List;

public class ThemeCategoryFragment extends BaseListFragment implements CategoryViewHolder.OnCategoryClickListener, ThemeListContract.WallpaperListView {
    private boolean userVisible = false;
    private boolean ready = false;
    private ListPresenter presenter;

    public static final ThemeCategoryFragment newInstance() {
        return new ThemeCategoryFragment();
    }


    @Override
    protected void setupContent(View view) {
        // Appearance style 2 with two columns; load-more is then switched off, so only pull-down
        // refresh reaches the presenter.
        listView.setAppearanceStyle(2);
        listView.setColumnCount(2, 0);
        presenter = new WallpaperListPresenter(context, this);
        ready = true;
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void loadData() {
        // Covers the case where the fragment is already visible when its view is built; otherwise
        // setUserVisibleHint starts the first fetch.
        if (userVisible && listView.getChildCount() <= 1) {
            fetchCategories();
        }
    }

    private void fetchCategories() {
        if (userVisible) {
            // The loading overlay is shown only for an empty list; a pull-down refresh relies on
            // the refresh header instead.
            if (listView.getChildCount() <= 1) {
                showLoading();
            }
            presenter.loadData();
        }
    }

    @Override
    protected void onRefreshData() {
        loadState = 1;
        fetchCategories();
    }

    @Override
    protected void onLoadMoreData() {

    }

    @Override
    protected void onRetry() {
        fetchCategories();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // ready is set in setupContent, so a visibility hint that arrives before the view exists
        // does not touch the presenter or listView.
        if (isVisibleToUser && ready && listView.getChildCount() <= 1) {
            fetchCategories();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onResult(ListPresenter presenter) {

    }

    @Override
    public void showThemes(List<CategoryBean> categoryBeans) {
        hideException();
        hideLoading();
        // Only a pull-down refresh has an animation to finish here.
        if (loadState == 1) {
            refreshLayout.finishRefresh();
        }
        listView.setData(categoryBeans, loadState);
        listView.setCategoryItemListener(this);
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        if (loadState == 1) {
            refreshLayout.finishRefresh();
        }
        // When content is already shown, an error leaves it in place; only an empty list gets the
        // network error overlay.
        if (listView.getChildCount() <= 1) {
            hideLoading();
            showNetworkError();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, CategoryBean item) {
        // Logs the category id as a string before starting the theme list screen for that item.
        EventTracker.trackNameIdEvent("theme_categories", String.valueOf(item.getId()));
        ThemeListActivity.start(context, item);
    }
}
