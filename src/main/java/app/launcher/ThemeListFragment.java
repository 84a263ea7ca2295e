/*
 * Shows one tab of theme listings. setupContent reads the category id and the "from" source from
 * the arguments built by newInstance, then creates the presenter. Each refresh, retry, event or
 * visibility change goes through loadIfVisible, which asks the presenter to load. The presenter
 * answers through showThemes, showTags, showCategories or setLoading, which end the pending
 * refresh or load-more according to loadState. When from is 4 the list is local: load-more stays
 * off, scroll binding is skipped and only EventBus events 10005 and 10006 reload it.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;

import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ScrollableTagsView;
import com.elbelix.customize.view.SlideBannerView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Module: ThemeListFragment
 *
 * <p> Show theme list
 */
public class ThemeListFragment extends BaseListFragment implements
    ScrollableTagsView.OnTagClickListener,
    SlideBannerView.OnSlideClickListener,
    ThemeViewHolder.OnThemeClickListener,
    ThemeListContract.ThemeGroupView {
  private ThemeListContract.ThemeCardPresenter presenter;
  /**
   * Page number last delivered by showThemes; it is passed back to the presenter on load-more.
   */
  private int page;
  private int categoryId;
  /**
   * Set by both showThemes and setLoading; onLoadMoreData reads it to choose between the no-more
   * toast and another load.
   */
  private boolean hasMore;
  private int from;
  private boolean userVisible = false;
  /**
   * True from setupContent until the next load starts, so a visibility change can trigger a load
   * only while no load has run since setup.
   */
  private boolean dataReady = false;
  /**
   * Start of the current visible span in milliseconds; set when the page becomes visible and read
   * by reportPageDuration.
   */
  private long visibleStartTime;

  /**
   * itemId becomes categoryId and initPosition becomes from; both are read back in setupContent.
   */
  public static ThemeListFragment newInstance(final int itemId, final int initPosition) {
    Bundle args = new Bundle();
    ThemeListFragment fragment = new ThemeListFragment();
    args.putInt("id", itemId);
    args.putInt("from", initPosition);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected void setupContent(View rootView) {
    Bundle arguments = getArguments();
    if (arguments != null) {
      categoryId = arguments.getInt("id");
      from = arguments.getInt("from");
    }
    // The presenter is built once from the values read just above; if the arguments are missing,
    // both stay 0.
    presenter = new ThemeListPresenter(context, this, categoryId, from);
    dataReady = true;
  }

  @Override
  protected void loadData() {
    loadIfVisible();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering in onCreate and unregistering in onDestroy bound the span in which
    // onEventThemeMainThread receives events.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void loadIfVisible() {
    // Load-more is set on every load, so a local list never offers it.
    if (isLocalSource()) {
      refreshLayout.setEnableLoadMore(false);
    } else {
      refreshLayout.setEnableLoadMore(true);
    }
    // A from value of 3 loads even when the hint says the page is hidden.
    if (userVisible || from == 3) {
      // A list with at most one child counts as empty, so the full-page loading view only covers
      // first loads.
      if (listView.getChildCount() <= 1) {
        showLoading();
      }
      dataReady = false;
      presenter.loadData();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventThemeMainThread(ThemeEvent event) {
    // Both indexes run the same reload, and only for the local source; other sources ignore them.
    switch (event.index) {
      case 10005:
        if (from == 4) {
          // Forcing loadState to 1 makes the answer end a refresh rather than a load-more.
          loadState = 1;
          refreshLayout.setEnableLoadMore(false);
          presenter.onCreate();
          loadIfVisible();
        }
        break;
      case 10006:
        if (from == 4) {
          loadState = 1;
          refreshLayout.setEnableLoadMore(false);
          presenter.onCreate();
          loadIfVisible();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onRefreshData() {
    // Paging is reset first. When from is 4 the refresh only calls refreshLayout.finishRefresh() and requests
    // no data.
    presenter.onCreate();
    if (isLocalSource()) {
      refreshLayout.finishRefresh();
    } else {
      loadIfVisible();
    }
  }

  @Override
  protected void onLoadMoreData() {
    if (from != 4) {
      // The current page is passed to the presenter before deciding whether to load.
      presenter.onPageChanged(page, 0L);
      // When hasMore is true, the no-more toast is shown and load-more is switched off; otherwise
      // loadIfVisible requests the next page.
      if (hasMore) {
        if (context == null) {
          // Without a context the toast cannot be built, and the pending load-more is left
          // running.
          return;
        }
        String errorTips = context.getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_no_more);
        ToastUtils.showCustomToast(context, errorTips);
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(false);
      } else {
        loadIfVisible();
      }
    }
  }

  @Override
  protected void onRetry() {
    loadIfVisible();
  }

  @Override
  public void setLoading(boolean more) {
    this.hasMore = more;
    // loadState picks which pending spinner to end: 1 ends a refresh, 2 ends a load-more.
    if (loadState == 1) {
      refreshLayout.finishRefresh();
    } else if (loadState == 2) {
      refreshLayout.finishLoadMore();
    }
    if (listView.getChildCount() <= 1) {
      hideLoading();
      showNetworkError();
    }
    if (context == null) {
      return;
    }
    // The toast is skipped for the local source.
    if (!more && from != 4) {
      String errorTips = context.getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_);
      ToastUtils.showCustomToast(context, errorTips);
    }
  }

  private boolean isLocalSource() {
    if (from == 4) {
      return true;
    }
    return false;
  }

  @Override
  public void onTagClick(View view, ThemeTag tag) {

  }

  @Override
  public void showCategories(List<ThemeTag> list) {
    tagsView.setTags(list);
    tagsView.setTagsListener(this);
    if (tagsView.getVisibility() != View.VISIBLE) {
      tagsView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showTags(List<BannerBean> list) {
    hideException();
    hideLoading();
    // A null or empty banner list hides the banner only during a refresh; during load-more,
    // banners already shown stay.
    if (list != null && list.size() > 0) {
      bannerView.setBanners(list);
      bannerView.setOnClickSlideListener(this);
      if (bannerView.getVisibility() != View.VISIBLE) {
        bannerView.setVisibility(View.VISIBLE);
      }
    } else {
      if (loadState == 1 && bannerView != null
          && bannerView.getVisibility() != View.GONE) {
        bannerView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Show themes
   *
   * @param list theme beans
   * @param page current page
   */
  @Override
  public void showThemes(List<ThemeBean> list, int page, boolean hasMore) {
    // page and hasMore are kept for the next onLoadMoreData call.
    this.page = page;
    this.hasMore = hasMore;
    hideException();
    hideLoading();
    if (loadState == 1) {
      refreshLayout.finishRefresh();
    } else if (loadState == 2) {
      refreshLayout.finishLoadMore();
    }
    // loadState is passed to the list view along with the data.
    listView.setData(list, loadState);
    listView.setThemeItemListener(this);
    if (listView.getVisibility() != View.VISIBLE) {
      listView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    // dataReady keeps a visibility change from loading before setupContent has created the
    // presenter.
    if (isVisibleToUser && dataReady) {
      loadIfVisible();
    }
    // Hiding the page reports the span since it last became visible; showing it restarts the
    // clock.
    if (!isVisibleToUser) {
      reportPageDuration();
    } else {
      visibleStartTime = System.currentTimeMillis();
    }
    if (bannerView != null) {
      bannerView.setUserVisibleHint(isVisibleToUser);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only a visible page reports here, so a hidden tab does not report a second time on pause.
    if (userVisible) {
      reportPageDuration();
    }
  }

  private void reportPageDuration() {
    String category = "themes";
    String action = "hot";
    // Sources other than 1 to 3, such as the local source 4, keep the default "themes"/"hot" pair.
    // Example: from 3 with categoryId 12 reports category "theme_categories" and action "12".
    if (from == 1) {
      category = "themes";
      action = "hot";
    } else if (from == 2) {
      category = "themes";
      action = "new";
    } else if (from == 3) {
      category = "theme_categories";
      action = String.valueOf(categoryId);
    }
    // Example: visible at 1000 ms and hidden at 61000 ms reports 60000; a span of 700000 ms is
    // sent as -1.
    long duration = System.currentTimeMillis() - visibleStartTime;
    if (duration > 600000 || duration <= 0) {
      //大于10分钟或小于等于0认为无效
      duration = -1;
    }
    EventTracker.trackThemePage(category, action, duration);
  }


  @Override
  public void onItemClick(View view, ThemeBean themeBean, int pos) {
    // A default theme is applied directly by package name instead of opening the detail screen.
    if (themeBean.isDefaultTheme()) {
      applyDefaultTheme(themeBean);
    } else {
      ThemeDetailActivity.start(context, themeBean, from, categoryId);
      if (presenter != null) {
        presenter.onThemeClick(themeBean, pos);
      }
    }
  }

  private void applyDefaultTheme(ThemeBean themeBean) {
    ThemeApi.fetchTheme(themeBean.getPname(), new ThemeCallback() {
      @Override
      public void onSuccess() {
        // On success, every activity tracked by ThemeActivityStack is closed.
        ThemeActivityStack.getInstance().finishAllActivities();
      }

      @Override
      public void onError() {
        // On failure, a toast built from the context's resources reports that setting the theme
        // failed.
        ToastUtils.showToast(context,
            context.getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_setting_failed));
      }
    });
  }

  @Override
  public void onItemClick(View view, BannerBean bannerBean, int pos) {
    if (presenter != null && bannerBean != null) {
      presenter.onItemClick(bannerBean, pos);
    }
  }

  @Override
  public void onResult(ListPresenter presenter) {

  }

  @Override
  protected void onScrollIdle() {
    // Scroll positions are handed to the presenter only for non-local sources.
    if (presenter != null && !isLocalSource()) {
      presenter.bindListView(listView, scrollPositions);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
