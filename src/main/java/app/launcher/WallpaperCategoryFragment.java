/*
 * Shows wallpaper categories as a two-column list from CampaignPresenter, loading only while the
 * page is visible and still empty. Picking a category opens WallpaperListActivity. Load-more is
 * off, so only refresh, retry and visibility changes request data, and the presenter answers with
 * showThemes or showError.
 */
package app.launcher;

import android.view.View;

import com.elbelix.customize.activity.WallpaperListActivity;

import java.util.List;

public class WallpaperCategoryFragment extends BaseListFragment
    implements CategoryViewHolder.OnCategoryClickListener, ThemeListContract.WallpaperListView {
  private ListPresenter presenter;
  private boolean userVisible = false;
  private boolean dataReady = false;

  public static final WallpaperCategoryFragment newInstance() {
    return new WallpaperCategoryFragment();
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected void setupContent(View contentView) {
    listView.setAppearanceStyle(2);
    listView.setColumnCount(2,0);
    refreshLayout.setEnableLoadMore(false);

    presenter = new CampaignPresenter(context, this);
    // dataReady stops setUserVisibleHint from loading before the presenter exists.
    dataReady = true;
  }

  @Override
  protected void loadData() {
    // A list with at most one child counts as empty, so data already shown is not fetched again.
    if (userVisible && listView.getChildCount() <= 1) {
      loadIfVisible();
    }
  }

  private void loadIfVisible() {
    if (userVisible) {
      if (listView.getChildCount() <= 1) {
        showLoading();
      }

      presenter.loadData();
    }
  }

  @Override
  protected void onRefreshData() {
    loadIfVisible();
  }

  /**
   * Loading more does nothing; setupContent already calls refreshLayout.setEnableLoadMore(false).
   */
  @Override
  protected void onLoadMoreData() {
  }

  @Override
  protected void onRetry() {
    loadIfVisible();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    if (isVisibleToUser && dataReady && listView.getChildCount() <= 1) {
      loadIfVisible();
    }
  }

  @Override
  public void showThemes(List<CategoryBean> list) {
    hideException();
    hideLoading();
    if (loadState == 1) {
      refreshLayout.finishRefresh();
    }
    // The list always receives 1 as the load state, whatever loadState holds.
    listView.setData(list, 1);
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
    // The network error view appears only when nothing is shown; otherwise the current list stays.
    if (listView.getChildCount() <= 1) {
      hideLoading();
      showNetworkError();
    }
  }

  @Override
  public void onItemClick(View view, CategoryBean bean) {
    WallpaperListActivity.start(context, bean);
  }

  @Override
  public void onResult(ListPresenter presenter) {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
