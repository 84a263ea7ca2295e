/*
 * Extends the base Launcher home screen with global search, usage statistics, Home-key handling,
 * guides, icon-size and locale rebuilds, and an animated reveal for icons added by a guide.
 * onCreate installs the callbacks object and asks the license manager whether to skip the
 * launcher. When skipped, the activity finishes at once, and most later lifecycle callbacks test
 * the same flag and return early. The static volatile flags carry icon-size and state-reset
 * requests across recreate() into the next onCreate. Bus events are handled in onEventMainThread
 * and then passed on to the callbacks object. onGuideTimeout adds an item and queues its view, and
 * the next onResume plays the reveal.
 */
package com.dalrolin.project_xal.launcher;

import org.greenrobot.eventbus.Subscribe;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.viewpager.widget.ViewPager;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;
import com.dalrolin.project_xal.launcher.search.GlobalSearchContainerView;
import com.dalrolin.project_xal.launcher.search.widget.LauncherSearchBar;
import com.dalrolin.project_xal.launcher.service.LauncherService;
import com.dalrolin.project_xal.launcher.settings.feedback.FeedbackActivity;
import com.dalrolin.project_xal.launcher.widget.XalWidgetsContainerView;
import com.dalrolin.xallauncher.DeleteDropTarget;
import com.dalrolin.xallauncher.Folder;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherModel;
import com.dalrolin.xallauncher.LauncherRootView;
import com.sina.ZAndroidSDK;
import com.elbelix.customize.helper.EmulateVideoWallpaperManager;

import java.util.ArrayList;
import java.util.Locale;

import app.launcher.AllAppsTouchController;
import app.launcher.AnimatorUtil;
import app.launcher.AppCacheManager;
import app.launcher.LauncherApp;
import app.launcher.AllAppsEntry;
import app.launcher.AppEnvironment;
import app.launcher.AppIntents;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.BatteryMonitor;
import app.launcher.BoosterManager;
import app.launcher.BusRegistry;
import app.launcher.ChangeSource;
import app.launcher.ChessViewFactory;
import app.launcher.CleanChessView;
import app.launcher.CleanerAdHelper;
import app.launcher.CodeEvent;
import app.launcher.DeleteAppNotifier;
import app.launcher.DeviceProfile;
import app.launcher.DialogUtils;
import app.launcher.EventBuilders;
import app.launcher.EventTracker;
import app.launcher.FolderAnimationHandler;
import app.launcher.GlobalOverlayController;
import app.launcher.GuideConditions;
import app.launcher.GuideManager;
import app.launcher.HomeKeyWatcher;
import app.launcher.HomeLauncher;
import app.launcher.IconLayoutManager;
import app.launcher.LauncherCallbacksImpl;
import app.launcher.LauncherFragment;
import app.launcher.LauncherListenerHub;
import app.launcher.LauncherSessionHelper;
import app.launcher.LauncherSettings;
import app.launcher.WidgetItemInfo;
import app.launcher.LicenseManager;
import app.launcher.LocaleHelper;
import app.launcher.MessageDialog3;
import app.launcher.NewUserGuideAnimator;
import app.launcher.NewsUtils;
import app.launcher.NotifyManager;
import app.launcher.PackageCache;
import app.launcher.PreferenceUtils;
import app.launcher.ProviderRegistry2;
import app.launcher.RateUsDialogLauncher;
import app.launcher.SearchStateCallbacks;
import app.launcher.SearchStateDispatcher;
import app.launcher.StartupChecker;
import app.launcher.StartupInitializer;
import app.launcher.StartupReporter;
import app.launcher.LauncherStatsReporter;
import app.launcher.TensionInterpolator;
import app.launcher.ThemeApi;
import app.launcher.VerticalSwipeController;
import app.launcher.VideoGuideController;
import app.launcher.ViewStateListener;
import app.launcher.VoiceSearchHelper;
import app.launcher.WallpaperBlur;
import app.launcher.WallpaperInitHelper;
import app.launcher.WeakHandler;
import app.launcher.WidgetItem;

import org.greenrobot.eventbus.ThreadMode;
import org.solrirel.searchbrowser.SearchBrowserTabBarActivitySearch;

/**
 * App入口
 */
@SuppressLint("LongLogTag")
public class LauncherActivity extends Launcher implements HomeKeyWatcher.Listener, VideoGuideController.GuideListener {
    /**
     * Registered in onCreate with this activity as listener and unregistered in onDestroy; it
     * stays null when the launcher is skipped, hence the null check there.
     */
    private HomeKeyWatcher eventBinder;
    /**
     * Headless fragment added under the tag "ext" on first creation and found again by that tag
     * after a rebuild; onActivityResult passes every result on to it.
     */
    private LauncherFragment extFragment;
    /**
     * Built before super.onCreate; used for deferred work (item-count stats, workspace refresh,
     * listener-hub calls) and handed to the wallpaper blur and the guide controller.
     */
    private Handler handler;

    /**
     * Created in onCreate with the shared handler and released in onDestroy.
     */
    private LauncherGuideController guideController;

    /**
     * Installed through setLauncherCallbacks, and also receives every bus CodeEvent after this
     * class's own switch has handled it.
     */
    private LauncherCallbacksImpl eventDispatcher;

    // 全局搜索 container 和 bar 放在 Launcher 中
    private GlobalSearchContainerView globalSearchContainer;
    /**
     * Looked up lazily by getOrCreateSearchBar, so the other users of this field check it for
     * null.
     */
    private LauncherSearchBar searchBar;

    // 全局覆盖层控制器
    private GlobalOverlayController searchOverlay;

    // 全局搜索 listener
    private SearchStateCallbacks.SearchStateListener globalSearchListener;

    // onStart 的时间点，onStop 时换算为停留的秒数
    private long startUptime = 0L;

    // 当前打开的文件夹
    private Folder openFolder;

    // 监听用户与 Launcher 的交互
    private FolderAnimationHandler userInteractionTracker;

    /**
     * 视频壁纸设置管理类
     */
    private EmulateVideoWallpaperManager videoWallpaperManager;

    /**
     * 重建时不恢复Launcher的状态
     */
    private static volatile boolean resetStateOnCreate = false;

    /**
     * 图标尺寸变化,创建时更新
     */
    private static volatile boolean applyIconSizeOnCreate = false;

    /**
     * Static so the chosen size survives recreate(): the icon-size bus event writes both values
     * and the next onCreate reads them, but only while applyIconSizeOnCreate is set; -1 means
     * nothing is pending.
     */
    private static volatile int pendingIconWidth = -1;
    private static volatile int pendingIconHeight = -1;

    /**
     * -1 until the first page selection; together with pageShowTime it drives the per-page
     * duration report.
     */
    private int currentPageIndex = -1;
    /**
     * Wall-clock milliseconds when the current page became visible; 0 means no timing has begun,
     * and reportPageDuration then reports nothing.
     */
    private long pageShowTime;
    /**
     * Holds the dialog shown for a tap on an uninstalled app, so onDestroy can dismiss it if it is
     * still showing.
     */
    private Dialog confirmDialog;
    /**
     * Starts as an empty string and is never reassigned in this class.
     */
    private String pendingText = "";

    /**
     * Views added by onGuideTimeout that wait for the reveal animation in the next onResume;
     * onGuideTimeout checks contains() first, so a view is queued at most once.
     */
    private ArrayList<View> pendingAnimViews = new ArrayList<View>();
    /**
     * Set when an item of type -41 is tapped; when bus event 1010020 later removes that item, the
     * flag triggers one DeleteAppNotifier call and is then cleared.
     */
    public boolean deleteTargetActive = false;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll movement hides the video guide; onPageSelected may show it again, but
            // only on the default page.
            VideoGuideController.getInstance().updateVisibility(false);
        }

        @Override
        public void onPageSelected(int position) {
            // A real change of page closes out the previous page's timing. For example, if page 0
            // has been shown since t=10 s and page 2 is selected at t=25 s, page 0 is reported
            // with 15 s and the index becomes 2.
            if (position != currentPageIndex) {
                if (currentPageIndex >= 0 && pageShowTime > 0L) {
                    reportPageDuration();
                }
                currentPageIndex = position;
                refreshSearchBar();
            }
            // The video guide reappears only on the default page, and only while the workspace is
            // unlocked and visible.
            if (beforeInputView.getCurrentPage() == beforeInputView.getDefaultPageIndex()) {
                VideoGuideController.getInstance().updateVisibility(!isWorkspaceLocked() && isWorkspaceVisible());
            }
            // This event is reported and the timer restarted on every call, including when the
            // same page is selected again.
            Bundle bundle = new Bundle();
            bundle.putInt("page_l", position);
            LauncherStatsReporter.reportBundleEvent(50479989, bundle);
            pageShowTime = System.currentTimeMillis();
            LauncherListenerHub.getInstance().onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // Passes straight to the base implementation.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 重建时重置Launcher的状态值
        if (resetStateOnCreate) {
            // Set just before a recreate() for an icon-size or locale change. Writing NONE into
            // the saved "launcher.state" makes the base class restore no state, and clearing the
            // flag limits this to the next creation only.
            resetStateOnCreate = false;
            savedInstanceState.putInt("launcher.state", HintListener.NONE.ordinal());
        }
        // Installed ahead of super.onCreate so the callbacks are in place during the base class's
        // own setup.
        eventDispatcher = new LauncherCallbacksImpl(this);
        setLauncherCallbacks(eventDispatcher);

        // 检查是否应跳过Launcher
        skipLauncher = LicenseManager.getInstance(this).shouldSkip();

        // 换了新的图标尺寸
        if (applyIconSizeOnCreate) {
            // Applied before super.onCreate builds the grid. The data model cache and the layout
            // contexts are cleared so icons are rebuilt at the new width and height rather than
            // served at the old size.
            applyIconSizeOnCreate = false;
            AppEnvironment.getInstance().setIconSize(pendingIconWidth, pendingIconHeight);
            AppEnvironment.getInstance().getDataModel().clearCache();
            IconLayoutManager.getInstance().clearContexts();
            reloadGrid();
        }

        // 各种初始化工作
        handler = new LauncherHandler(this);

        // Base setup runs after the callbacks, skip flag, pending icon size and handler are ready,
        // and before any code below that uses workspace views.
        super.onCreate(savedInstanceState);

        ZAndroidSDK.init(this);

        // On the skip path the guide is started and the activity finishes before any watcher,
        // fragment, bus registration or listener is created; onStart, onStop, onResume, onPause
        // and onDestroy test the same flag.
        if (skipLauncher) {
            LicenseManager.startGuide(this);
            finish();
            return;
        }

        // 统计
        LauncherStatsReporter.reportEvent(33739125);

        // 监听Home键
        eventBinder = new HomeKeyWatcher(this);
        // The listener must be set before register() so Home and Recent presses reach
        // onHomePressed and onRecentAppsPressed.
        eventBinder.setListener(this);
        eventBinder.register();

        setupTouchControllers();

        // The fragment manager restores the fragment on a rebuild, so adding it again would give a
        // second instance; a restored fragment only needs the root view attached again.
        if (savedInstanceState == null) {
            // 仅在首次创建时才需要注册
            extFragment = new LauncherFragment();
            getSupportFragmentManager().beginTransaction().add(extFragment, "ext").commit();
        } else {
            extFragment = (LauncherFragment) getSupportFragmentManager().findFragmentByTag("ext");
            extFragment.setRootView(getLauncherRootView());
        }

        // 注册事件总线
        BusRegistry.getBus(1010000).register(this);

        // Removed again in onDestroy before super.onDestroy runs.
        beforeInputView.addOnPageChangeListener(pageChangeListener);

        // Shares this activity's handler.
        guideController = new LauncherGuideController(this, handler);

        // 通知Launcher首次进入完成回调
        LauncherListenerHub.getInstance().onLauncherEnter();

        // 作监听用户对Launcher的交互而作的特殊处理
        userInteractionTracker = new FolderAnimationHandler(this);

        // The bar exists only if getOrCreateSearchBar has already run; observing the lifecycle
        // lets it follow this activity's start and stop.
        if (searchBar != null) {
            getLifecycle().addObserver(searchBar);
        }

        registerGlobalSearchListener();

        // As a lifecycle observer it follows this activity; onResume also asks it to drop any
        // wallpaper that was not applied, and onDestroy removes the observer.
        videoWallpaperManager = new EmulateVideoWallpaperManager(suggestionView);
        getLifecycle().addObserver(videoWallpaperManager);

        // Paired with stop() in onDestroy.
        LauncherSessionHelper.getInstance(this).start();
    }

    private void refreshSearchBar() {
        // 刷新搜索栏
        if (searchBar != null) {
            // Called whenever a different page is selected.
            searchBar.refreshHint(this);
        }
    }

    /**
     * 触屏管理器
     */
    private void setupTouchControllers() {
        // Both controllers are added to the same channelAdapter: one for the all-apps gesture, one
        // using the swipe settings from AppEnvironment.
        channelAdapter.addTouchController(new AllAppsTouchController(this));
        channelAdapter.addTouchController(new VerticalSwipeController(this, AppEnvironment.getInstance().getSwipeConfig()));

        // Blur setup sits here because it needs the workspace and the handler, both ready after
        // super.onCreate.
        setupWallpaperBlur();
    }

    private void setupWallpaperBlur() {
        //背景模糊
        WallpaperBlur blur = AppEnvironment.getInstance().getWallpaperBlur();
        // Blur is tied to the current workspace; the theme-change bus event (1010004) runs this
        // method again after reloading the theme.
        blur.setWorkspace(beforeInputView);
        blur.blur(handler, WallpaperBlur.DEFAULT_OPTIONS);
    }

    private void registerGlobalSearchListener() {
        // Every search state change resets the launcher state; when the search context is ready,
        // the reset is followed by a request to enter GLOBAL_SEARCH, which switchToGlobalSearch
        // refuses unless the state it finds allows it.
        globalSearchListener = new SearchStateCallbacks.SearchStateListener() {
            @Override
            public void onStateChanged(boolean shown) {
                resetState(false);
            }

            @Override
            public void onContextReady(Context context) {
                resetState(false);
                switchToGlobalSearch(HintListener.GLOBAL_SEARCH, false, false, null);
            }
        };
        SearchStateDispatcher.getInstance().addListener(globalSearchListener);
    }

    private void unregisterGlobalSearchListener() {
        // Null check covers the skip path, where registration never happened.
        if (globalSearchListener != null) {
            SearchStateDispatcher.getInstance().removeListener(globalSearchListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (skipLauncher) {
            return;
        }

        Bundle bundle = new Bundle();
        // The field is reused: it held the start uptime and now holds the elapsed time in whole
        // seconds. For example, a start at 120000 ms and a stop at 185500 ms gives 65500 ms,
        // reported as 65.
        startUptime = SystemClock.uptimeMillis() - startUptime;
        startUptime = startUptime / 1000;
        bundle.putLong("time_l", startUptime);
        LauncherStatsReporter.reportBundleEvent(33718389, bundle);

        // Page duration is closed out only when the user leaves from the workspace; other states
        // have no page timer running.
        if (getState() == HintListener.WORKSPACE) {
            reportPageDuration();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (skipLauncher) {
            return;
        }

        // Uptime, unlike wall-clock time, is not affected by clock changes, which keeps the
        // session length in onStop consistent.
        startUptime = SystemClock.uptimeMillis();

        LauncherStatsReporter.reportEvent(33719157);

        StartupChecker.check();
        StartupReporter.report(this);
        StartupInitializer.init();

        // Coming back to the workspace restarts the page timer and reports which kind of screen is
        // being shown.
        if (getState() == HintListener.WORKSPACE) {
            pageShowTime = System.currentTimeMillis();
            reportLauncherShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipLauncher) {
            return;
        }

        LauncherStatsReporter.reportEvent(33739381);
        HintListener state = getState();
        // One event per visible state. In APPS a timer is also started under id 50480501, and
        // onPause ends it with reportElapsedTime under the same id; in GLOBAL_SEARCH the search
        // fragment is refreshed instead.
        if (state == HintListener.WORKSPACE) {
            LauncherStatsReporter.reportEvent(33740149);
        } else if (state == HintListener.APPS) {
            LauncherStatsReporter.reportEvent(33750389);
            LauncherStatsReporter.markStartTime(50480501);
        } else if (HintListener.GLOBAL_SEARCH == state) {
            getGlobalSearchContainer().refreshFragment();
        }

        // Null when the launcher was skipped, because onCreate returned before creating it.
        if (videoWallpaperManager != null) {
            videoWallpaperManager.clearUnappliedWallpaper();
        }

        GuideConditions.clearSessionFlag();

        LauncherListenerHub.getInstance().onLauncherReady();

        CleanerAdHelper.resetHideFlags(this);

        NewsUtils.selectModule(this, false);

        // Plays the reveal for icons that onGuideTimeout queued while the activity was away.
        animatePendingIcons();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (skipLauncher) {
            return;
        }

        // Paired with onLauncherReady in onResume.
        LauncherListenerHub.getInstance().onLauncherLeave();
        // Closes the all-apps timer opened in onResume.
        if (getState() == HintListener.APPS) {
            LauncherStatsReporter.reportElapsedTime(50480501);
        }
    }

    @Override
    public void onDestroy() {
        if (!skipLauncher) {
            // Removed before super.onDestroy, while the workspace is still available, and only
            // when onCreate actually added the listener.
            beforeInputView.removeOnPageChangeListener(pageChangeListener);
        }
        super.onDestroy();
        if (skipLauncher) {
            return;
        }

        // Everything below exists only if onCreate got past the skip check.
        BusRegistry.getBus(1010000).unregister(this);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            DialogUtils.dismissSafely(confirmDialog);
        }

        unregisterGlobalSearchListener();
        // Not null-checked: it is always created when the launcher is not skipped.
        userInteractionTracker.release();

        if (eventBinder != null) {
            eventBinder.unregister();
        }

        if (guideController != null) {
            guideController.release();
        }

        // 移除所有的电量监听器
        BatteryMonitor.getInstance().clearListeners();

        // Ends the session started at the end of onCreate, and the video wallpaper manager stops
        // observing this lifecycle.
        LauncherSessionHelper.getInstance(this).stop();
        getLifecycle().removeObserver(videoWallpaperManager);
    }

    public void resetToWorkspace() {
        // Shows the workspace with fixed flags; the meaning of each boolean belongs to the base
        // showWorkspace.
        showWorkspace(true, true, false);
    }

    /**
     * 创建桌面上的快捷方式或文件夹图标
     */
    @Override
    public View createShortcut(ViewGroup parent, BadgeComponentItem itemInfo) {
        // -1L means no previous id, so bindItemView binds the view under the item's own container.
        return createShortcut(parent, itemInfo, -1L);
    }

    public View createShortcut(ViewGroup parent, BadgeComponentItem itemInfo, long previousID) {
        // The factory picks the view class for the item; binding runs before applyItem fills the
        // view.
        ChessView chessView = ChessViewFactory.createChessView(this, itemInfo);
        bindItemView(chessView, parent, itemInfo, previousID);

        chessView.applyItem(itemInfo, shortcutMenuBar);

        // A view of item type -12 is kept in hideAnimator only if none is held yet or the held one
        // is not shown, so a visible one is never replaced.
        if (hideAnimator == null || !hideAnimator.isShown()) {
            if (itemInfo.itemType == -12) {
                hideAnimator = chessView;
            }
        }
        // Clicks go to this activity (see handleClick); focus changes go to the shared icon focus
        // listener.
        chessView.setOnClickListener(this);
        chessView.setOnFocusChangeListener(iconFocusListener);
        return chessView;
    }

    private ChessView bindItemView(final ChessView cv, ViewGroup parent, BadgeNode item, long previousID) {
        cv.setOnClickListener(this);
        // Picks the layout key: for example, previousID 7 binds under 7, while -1 falls back to
        // item.container.
        long itemId = previousID == -1 ? item.container : previousID;
        IconLayoutManager.getInstance().bindView(cv, itemId);
        return cv;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation contexts are refreshed first, then the device profile is applied again to
        // this activity.
        DeviceProfile grid = AppEnvironment.getInstance().getDeviceProfile();

        // Update context to take care of device profile and orientation change.
        IconLayoutManager.getInstance().refreshContexts(newConfig.orientation);
        grid.getProfile().apply(this);
        // Requests a new layout for loadError when it is present.
        if (loadError != null) {
            loadError.requestLayout();
        }

        // Search bar and hotseat insets are applied again for the new configuration, using the
        // root view's current insets and an empty Rect.
        suggestionView.applyInsets(searchBar, suggestionView.getInsets(), new Rect());
        suggestionView.applyInsets(getHotseat(), suggestionView.getInsets(), new Rect());
    }

    public GlobalSearchContainerView getGlobalSearchContainer() {
        return globalSearchContainer;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // The overlay controller is created after the base views exist, and the search container
        // is then found by id.
        searchOverlay = new GlobalOverlayController(this);
        findSearchContainer();
    }

    private void findSearchContainer() {
        // The view is looked up only once; later calls reuse the cached reference.
        if (globalSearchContainer == null) {
            globalSearchContainer = (GlobalSearchContainerView)
                    findViewById(R.id.g_search_container);
        }
    }

    @Override
    public View getOrCreateSearchBar() {
        // On the first call the bar is found, set up for the workspace, hidden if the device
        // profile turns search off, and handed to showAnimator; later calls return the cached view
        // unchanged.
        if (searchBar == null) {
            findSearchContainer();
            searchBar = (LauncherSearchBar) findViewById(R.id.search_bar);

            //设置Workspace中的搜索栏
            searchBar.setupWorkspaceSearchBar(this);

            DeviceProfile grid = AppEnvironment.getInstance().getDeviceProfile();
            if (!grid.getProfile().showSearchBar) {
                searchBar.setVisibility(View.GONE);
            }

            showAnimator.setQsbSearchBar(searchBar);
        }
        return searchBar;
    }

    /**
     * 添加自定义布局的条目到当前屏
     *
     * @param item the infoItem.
     */
    @Override
    public void addLayoutItem(final WidgetItemInfo item) {
        // When waitUntilResume returns true, the runnable has been kept and this method will be
        // called again with the same item later, so the current call stops here.
        if (waitUntilResume(new Runnable() {
            @Override
            public void run() {
                addLayoutItem(item);
            }
        })) {
            return;
        }

        // The view is inflated against the current page, while addInScreen places it by the item's
        // own container, screen and cell values.
        final ViewGroup parent = (ViewGroup) beforeInputView.getChildAt(beforeInputView.getCurrentPage());
        final View view = createLayoutItemView(parent, item);
        addInScreen(view, item.container, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
    }

    @Override
    public View createLayoutItemView(ViewGroup parent, final WidgetItemInfo item) {
        // The item's icon resource is used as the layout id to inflate.
        int layoutId = item.getIconResource();
        View view = videoLoadingView.inflate(layoutId, parent, false);
        if (view == null) {
            throw new RuntimeException("can not find view of item.layout =  " + layoutId);
        }

        // Only layouts whose root implements ViewStateListener are accepted; any other layout
        // fails at once with an exception naming the id.
        if (!(view instanceof ViewStateListener)) {
            throw new RuntimeException("item.layoutName must be ChessListener item.layout=" + layoutId);
        }

        // The tag carries the item, so handleClick can recognise it when the click arrives here.
        view.setTag(item);
        //添加点击事件处理
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public View createShortcut(BadgeComponentItem info) {
        // Uses the item's own container as the previous id, so binding keys on that container.
        return createShortcut(info, info.container);
    }

    @Override
    public View createShortcut(BadgeComponentItem info, long previousId) {
        // The parent is always the page currently shown, whatever screen the item belongs to.
        ViewGroup parent = (ViewGroup) beforeInputView.getChildAt(beforeInputView.getCurrentPage());
        return createShortcut(parent, info, previousId);
    }

    @Override
    public void addLayoutItemToScreen(WidgetItemInfo item, long container, long screenId, int cellX, int cellY) {
        // Delegates to the base placement using the item as a BadgeNode.
        addItemToScreen((BadgeNode) item, container, screenId, cellX, cellY);
    }

    public boolean switchToGlobalSearch(final HintListener nextState, boolean animated,
                                        boolean animateKeyboard, Bundle shutterData) {
        //是否可以进入全局搜索
        HintListener curState = getState();
        // Search can be entered only from WORKSPACE, APPS_SPRING_LOADED, WIDGETS_SPRING_LOADED or
        // FOLDER; from any other state, APPS for example, the call returns false and changes
        // nothing.
        if (!(curState == HintListener.WORKSPACE
                || curState == HintListener.APPS_SPRING_LOADED
                || curState == HintListener.WIDGETS_SPRING_LOADED
                || curState == HintListener.FOLDER)) {
            return false;
        }

        //只处理进入全局搜索
        if (nextState != HintListener.GLOBAL_SEARCH) {
            return false;
        }

        // The animation flags and shutter data are passed to topProgressBar.reset before the state
        // changes.
        topProgressBar.reset(animated, animateKeyboard, shutterData);

        // setState is overridden below, so the listener hub also hears about the change.
        setState(nextState);

        // Clears the flag and transient views, then updates the window for the new state.
        optionMenuFragment = false;
        clearTransientViews();
        updateWindowState();

        // 显示搜索页面时，通知无障碍服务窗口状态已变化
        getWindow().
                getDecorView().
                sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        return true;
    }

    @Override
    public void bindAllApplications(ArrayList<AllAppsEntry> apps) {
        // Counting is posted to the handler so it runs after this bind call has returned.
        super.bindAllApplications(apps);
        // update cache items stats after load apps completing
        handler.post(() -> reportItemCount());
    }

    /**
     * stats showable item count
     */
    private static void reportItemCount() {
        // Stores the number of showable items under the counter key -37.
        AppEnvironment.getInstance().getDataModel().getBadgeCounter()
                .setCount(-37, NotifyManager.getShowableItems().size());
    }

    @Override
    public void bindAppsAdded(ArrayList<Long> itemIds, ArrayList<BadgeNode> infos,
                             ArrayList<BadgeNode> appWidgets, ArrayList<AllAppsEntry> apps) {
        // Passes straight to the base implementation.
        super.bindAppsAdded(itemIds, infos, appWidgets, apps);
    }

    @Override
    public void bindAppsUpdated(ArrayList<AllAppsEntry> apps) {
        // Passes straight to the base implementation.
        super.bindAppsUpdated(apps);
    }

    @Override
    public void bindAppsChanged(ArrayList<String> packageNames,
                                         ArrayList<AllAppsEntry> apps, ChangeSource source, int op) {
        // Passes straight to the base implementation.
        super.bindAppsChanged(packageNames, apps, source, op);
    }

    @Override
    public void onRecreateRequested() {
        // Rebuilds the activity; any pending static flags are read in the next onCreate.
        recreate();
    }

    @Override
    public boolean handleClick(View v) {
        // The hub hears about every click before any handling below.
        LauncherListenerHub.getInstance().onViewAttached(v);

        // 用于拦截单击事件，或者其它自定义的Workspace上的事件
        Object tag = v.getTag();

        // Tapping an uninstalled app cancels any pending state on it and shows a dialog whose
        // button opens the app's details page; the click counts as handled.
        if (tag instanceof AllAppsEntry) {
            final AllAppsEntry entry = (AllAppsEntry) tag;
            // 应用已卸载时弹出提示框
            if (entry.isUninstalled()) {
                if (entry.isPending()) {
                    entry.cancelPending();
                }
                // Kept in the field so onDestroy can dismiss it.
                confirmDialog = new MessageDialog3(this)
                        .setTitleResource(R.string.no_update_info)
                        .setMessage(this.getString(R.string.app_has_uninstalled,
                                entry.getTitle()))
                        .setNegativeButton(R.string.common_goto_shop_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppIntents.openAppDetails(LauncherActivity.this, entry.packageName);
                            }

                        });
                confirmDialog.show();

                return true;
            }
        }

        if (tag instanceof BadgeComponentItem) {
            BadgeComponentItem item = (BadgeComponentItem) tag;
            int type = item.itemType;
            // Type -41 sets deleteTargetActive before delete mode starts, so the later 1010020
            // event can send the notifier.
            if (type == -41) {
                deleteTargetActive = true;
                startDeleteMode(v);
                return true;
            }

            if (type == -35) {
                // Views of item type -35 are assumed to be CleanChessView; the tap is handled
                // entirely by that view.
                CleanChessView ccv = (CleanChessView) v;
                ccv.onTap();
                return true;
            }
        }
        // Everything else goes to the base click handling.
        return super.handleClick(v);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A skipped launcher gets only the base handling.
        if (skipLauncher) {
            super.onNewIntent(intent);
            return;
        }

        // 隐藏覆盖层
        if (searchOverlay != null && searchOverlay.hasVisibleOverlay()) {
            // A visible overlay starts hiding before the base class handles the intent.
            searchOverlay.startHideAnimation();
        }

        super.onNewIntent(intent);
    }

    @Override
    public void resetState(boolean run) {
        // Each reset also refreshes the search hint and clears the widgets panel; pageCommitted is
        // cast to XalWidgetsContainerView for that.
        super.resetState(run);
        // Refresh search engine icon on state changed
        if (searchBar != null) {
            searchBar.refreshHint(this);
        }

        ((XalWidgetsContainerView) pageCommitted).clearWidgets();
    }

    /**
     * Returns the search bar
     */
    public View getSearchBarView() {
        // May be null until getOrCreateSearchBar has run.
        return searchBar;
    }

    public GlobalOverlayController getSearchOverlay() {
        // Null before setupViews has run.
        return searchOverlay;
    }

    @Override
    public void onBackPressed() {
        // Booster clean end is signalled on every back press, even when the press only hides the
        // overlay.
        BoosterManager.getInstance().notifyCleanEnd();

        // 覆盖层可见时先隐藏覆盖层
        if (searchOverlay != null && searchOverlay.hasVisibleOverlay()) {
            searchOverlay.startHideAnimation();
            return;
        }

        super.onBackPressed();
    }

    public LauncherRootView getLauncherRootView() {
        // suggestionView is returned as the root view; onCreate also hands it to the restored
        // fragment.
        return suggestionView;
    }

    @Override
    protected void finalize() throws Throwable {
        // Passes straight to the base implementation.
        super.finalize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeEvent event) {
        // Delivered on the main thread from bus 1010000. Most cases fall through to forwarding
        // below; the icon-size case returns after recreate(), and the video-guide case returns
        // early when video wallpaper is disabled.
        switch (event.code) {
            case 1010019:
                // The guide tip needs the workspace, so nothing happens without it.
                if (beforeInputView != null) {
                    showPageTip();
                }
                break;
            case 1010004:
                if (beforeInputView != null) {
                    // The theme change reaches the workspace first, then the theme is reloaded and
                    // the blur is rebuilt for the new look.
                    beforeInputView.onThemeChanged();
                }
                reloadTheme();
                setupWallpaperBlur();
                break;
            // 修改图标大小
            case 1010016: {
                // 状态还原
                resetStateOnCreate = true;
                LauncherSettings.getInstance().update("sp_icon_size");
                // 更新用户选择的尺寸
                int[] data = (int[]) event.data;
                pendingIconWidth = data[0];
                pendingIconHeight = data[1];
                // 应用尺寸变更
                applyIconSizeOnCreate = true;
                recreate();
                return;
            }
            case 1010021: {
                if (!WallpaperInitHelper.shouldEnableVideoWallpaper()) {
                    return;
                }
                // 已存在该图标或无需引导时忽略
                if (findItemView(-41) == null && !VideoGuideController.getInstance().shouldSkipGuide()) {
                    VideoGuideController.getInstance().show(this,
                            (ViewGroup) getWindow().getDecorView());
                    VideoGuideController.getInstance().setListener(this);
                }
            }
            break;
            case 1010020: {
                // Removes the type -41 item and its model entry; the notifier is sent only if that
                // item was tapped earlier.
                ChessView deleteView = findItemView(-41);
                if (deleteView != null) {
                    BadgeNode viewModel = (BadgeNode) deleteView.getViewModel();
                    DeleteDropTarget.removeItem(this, viewModel, deleteView);
                    if (deleteTargetActive) {
                        DeleteAppNotifier.send((Context) this);
                        deleteTargetActive = false;
                    }
                }
            }
            break;
            default:
                break;
        }
        // Every event that gets past the switch is also passed to the callbacks object.
        final LauncherCallbacksImpl primary = eventDispatcher;
        if (primary != null) {
            primary.onUpdateEvent(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //透传参数
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the ext fragment too, whatever the request code.
        extFragment.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Requests 5 and 6 both start a voice search on success; they differ only in the
            // channel key ("" or "desktop") and the source name reported.
            case 5:
                if (resultCode == RESULT_OK) {
                    startVoiceSearch(resultCode, data,
                            ProviderRegistry2.getChannelProvider().getChannel(LauncherApp.getContext(), ""), "ter_smart_screen");
                }
                break;

            case 6:
                if (resultCode == RESULT_OK) {
                    startVoiceSearch(resultCode, data,
                            ProviderRegistry2.getChannelProvider().getChannel(LauncherApp.getContext(), "desktop"), "ter_desktop");
                }
                break;
        }
    }

    /**
     * 展示页面tip
     */
    private void showPageTip() {
        if (beforeInputView == null) {
            return;
        }
        ChessView view = findItemView(-42);
        if (view != null) {
            // The guide animation is played or stopped for the type -42 icon, depending on the
            // current page.
            NewUserGuideAnimator.playOrStopGuide(this, view, beforeInputView.getCurrentPage());
        }
    }

    private ChessView findItemView(int itemType) {
        // Returns null while the workspace is absent, so callers must handle null.
        if (beforeInputView == null) {
            return null;
        }
        return beforeInputView.findViewByItemType(itemType);
    }

    private void startVoiceSearch(int resultCode, Intent data, String curSearch, String sourceName) {
        // An empty or missing result does nothing; otherwise the search browser opens in a new
        // task with the spoken text and the search is reported.
        String voiceResult = VoiceSearchHelper.getResult(resultCode, data);
        if (!TextUtils.isEmpty(voiceResult)) {
            startActivity(new Intent(this, SearchBrowserTabBarActivitySearch.class).putExtra(
                    "search_browser_search_hotword",
                    voiceResult)
                    .putExtra("search_browser_search_from_source", sourceName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            LauncherStatsReporter.reportSearch("ter_voice", curSearch, sourceName);
        }
    }

    public int getSearchBarPadding() {
        // 0 when no search bar exists.
        return searchBar != null ? searchBar.getSearchBarVerticalPadding() : 0;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFolderOpened(Folder folder) {
        super.onFolderOpened(folder);
        // Remembers the last opened folder.
        openFolder = folder;
    }

    void reportPageDuration() {
        // Reports nothing while no timer is running. Seconds are truncated: 61999 ms is sent as
        // 61. The timer is not reset here; callers restart it.
        if (pageShowTime == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("page_l", currentPageIndex);
        bundle.putLong("time_l", (System.currentTimeMillis() - pageShowTime) / 1000);
        LauncherStatsReporter.reportBundleEvent(50479477, bundle);
    }

    void reportLauncherShow() {
        String flag;

        // Spread mode is checked before the page, so a spread workspace reports "spreed_screen"
        // even when the default page is current.
        int current = beforeInputView.getCurrentPage();
        int i = beforeInputView.getDefaultPageIndex();
        if (beforeInputView.isSpreadMode()) {
            flag = "spreed_screen";
        } else if (current == i) {
            flag = "homescreen";
        } else {
            flag = "other_screen";
        }

        Bundle bundle = new Bundle();
        bundle.putString("name_s", "launcher_show");
        bundle.putString("flag_s", flag);
        LauncherStatsReporter.reportBundleEvent(67240565, bundle);
    }

    @Override
    public void onUserInteraction() {
        // The base handling runs first.
        super.onUserInteraction();
        if (skipLauncher) {
            return;
        }

        // 记录用户与 Launcher 进行交互
        userInteractionTracker.closeFolders();
    }

    @Override
    public void onWorkspaceReady() {
        super.onWorkspaceReady();
    }

    @Override
    public void onHomePressed() {
        String eventFlag = "";
        // Pauses the guide store and ends any boost before the state is read.
        GuideManager.getInstance().pauseStore();
        BoosterManager.getInstance().notifyBoostEnd();
        // Maps the state to a label: WORKSPACE, FOLDER and APPS have their own labels, and every
        // other state is reported as "other".
        switch (getState()) {
            case WORKSPACE:
                eventFlag = "workspace";
                break;
            case FOLDER:
                eventFlag = "folder";
                break;
            case APPS:
                eventFlag = "allapps";
                break;
            default:
                eventFlag = "other";
                break;
        }

        // 统计
        LauncherStatsReporter.reportDesktopAppOperation(eventFlag, String.valueOf(HomeLauncher.isDefaultLauncher(this)));
    }

    @Override
    public void onRecentAppsPressed() {
        // Resumes what the Home press paused.
        GuideManager.getInstance().resumeStore();
    }

    @Override
    public void onLocaleChanged() {
        // 当前语言发生变化时，重建时不恢复状态
        resetStateOnCreate = true;

        // 设置Application的语言
        Locale locale = LocaleHelper.getStoredLocale(getApplicationContext());
        // Both caches take the stored locale and the data model cache is cleared before the base
        // class restarts the activity.
        PackageCache.getInstance(getApplicationContext()).setLocale(locale);

        AppCacheManager.getInstance().setLocale(locale);
        AppEnvironment.getInstance().getDataModel().clearCache();

        // 默认的重启方法
        super.onLocaleChanged();
    }

    @Override
    public void finishBindingItems() {
        // Nothing is done once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        super.finishBindingItems();

        // The hub gets onPause once right now and once more from the handler queue after this
        // method has returned.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LauncherListenerHub.getInstance().onPause();
                }
            });
        }

        LauncherListenerHub.getInstance().onPause();

        // Asks LauncherService to run tools-notification operation 13; a failure to start it is
        // only logged.
        Intent intent = new Intent("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION")
                .setClass(this, LauncherService.class)
                .putExtra("extra_tools_notify_operation", 13);

        try {
            startService(intent);
        } catch (Exception e) {
            Log.i("app.LauncherActivity", "LauncherService: start service" + e.getMessage());
        }
    }

    @Override
    public void onPagesBound() {
        super.onPagesBound();
        // Refresh is posted so it runs after the base page binding has finished.
        if (handler != null) {
            handler.post(() -> refreshWorkspace());
        }
    }

    private void refreshWorkspace() {
        if (beforeInputView != null) {
            // Skipped while the workspace is absent.
            beforeInputView.refreshPages();
        }
    }

    @Override
    public void onReceiveBroadcast(Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                // Screen off releases the guide store and prepares the hub.
                GuideManager.getInstance().releaseStore();
                LauncherListenerHub.getInstance().onPrepare();
                break;
            case Intent.ACTION_USER_PRESENT:
                // The rate-us dialog is offered only outside spread mode, on unlock if it is due,
                // and after a theme is applied.
                if (!getWorkspace().isSpreadMode()) {
                    RateUsDialogLauncher.showIfDue(this);
                }
                break;
            case "apply_theme_successful":
                if (!getWorkspace().isSpreadMode()) {
                    RateUsDialogLauncher.show(this, 3);
                }

                // 记录主题变化
                String themeId = PreferenceUtils.getString(this, "theme_store_sp", "sp_key_setting_theme_id", "default");
                String newThemeId = ThemeApi.getThemeRoot();
                if (TextUtils.isEmpty(newThemeId)) {
                    newThemeId = "default";
                }
                EventTracker.trackThemeChange(themeId, newThemeId);
                PreferenceUtils.putString(this, "theme_store_sp", "sp_key_setting_theme_id", newThemeId);

                // 取消视频壁纸设置
                sendCancelWallpaperBroadcast();
                break;
            case "com.lanvavik.livewallpaper.broadcast.action":
                String pkgName = intent.getStringExtra("packageName");
                // Posts CodeEvent 1010010 carrying the package name and 0xffffffff when that
                // package owns the current live wallpaper, or 0 otherwise.
                BusRegistry.getBus(1010000).post(new CodeEvent(1010010,
                        pkgName, isActiveWallpaperPackage(pkgName) ? 0xffffffff : 0));

                EventBuilders.packageEvent("apply_succeed")
                        .setPackage(intent.getStringExtra("packageName"))
                        .send();

                // 取消视频壁纸设置
                sendCancelWallpaperBroadcast();
                break;
            default:
                break;
        }
    }

    private boolean isActiveWallpaperPackage(String packageName) {
        // WallpaperManager returns null wallpaper info when no live wallpaper is set, which gives
        // false here.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(getApplicationContext()).getWallpaperInfo();
        if (wallpaperInfo == null) {
            return false;
        }
        return TextUtils.equals(wallpaperInfo.getPackageName(), packageName);
    }

    @Override
    public void addBroadcastActions(IntentFilter intentFilter) {
        // Adds the two custom actions to the filter passed in.
        intentFilter.addAction("apply_theme_successful");
        intentFilter.addAction("com.lanvavik.livewallpaper.broadcast.action"); // 重新设置壁纸的广播
    }

    @Override
    public void onFeedbackClick(View view) {
        // Feedback opens only while the activity is alive.
        if (WeakHandler.isActivityAlive(this)) {
            FeedbackActivity.start(this);
        }
    }

    @Override
    public void startBinding() {
        super.startBinding();
        // The hub is told when binding starts, after the base class has begun.
        LauncherListenerHub.getInstance().onStart();
    }

    @Override
    public void setState(HintListener state) {
        super.setState(state);
        // Every state change, including the one from switchToGlobalSearch, is passed on to the hub
        // after the base update.
        LauncherListenerHub.getInstance().onLauncherCallback(state);
    }

    @Override
    public void onCleanClick(View view) {
        super.onCleanClick(view);
        // Booster clean start comes after the base click handling; onBackPressed later signals the
        // clean end.
        BoosterManager.getInstance().notifyCleanStart();
    }

    private void sendCancelWallpaperBroadcast() {
        // Broadcasts the video-wallpaper cancel action, used after a theme or live wallpaper is
        // applied.
        Intent it = new Intent();
        it.setAction("action_intent_cancel_video_wallpaper_enent");
        sendBroadcast(it);
    }

    /** True while a launcher guide's dialog is on screen (the boost icon then gives no advice). */
    public boolean guideController() {
        // The value comes straight from the listener hub's isEnabled; this activity keeps no state
        // of its own for it.
        return LauncherListenerHub.getInstance().isEnabled();
    }

    @Override
    public void onGuideTimeout() {
        // The model writer creates the type -41 item; its screen is inserted if the workspace has
        // no page for it yet, so the page lookup below can resolve it.
        WidgetItem info = getModelWriter().createItem(this, -41);
        if (beforeInputView.getPageIndexForScreenId(info.screenId) == -1) {
            beforeInputView.insertNewScreen(info.screenId);
        }
        // The view is built against the current page but placed at the item's own screen and cell,
        // with a 1x1 span.
        ViewGroup parent = (ViewGroup) beforeInputView.getChildAt(beforeInputView.getCurrentPage());
        View view = createShortcut(parent, (BadgeComponentItem) info);
        addInScreenAnimated(view, info.container, info.screenId, info.cellX, info.cellY, 1, 1);
        getModelWriter();
        // The item is also saved to the database, so it stays after a reload.
        LauncherModel.addItemToDatabase(this, info,
                info.container, info.screenId, info.cellX, info.cellY);

        // Queued so the next onResume plays its reveal.
        if (!pendingAnimViews.contains(view)) {
            pendingAnimViews.add(view);
        }
    }

    /**
     * 播放待显示的图标动画.
     *
     * @return 有待播放动画的图标时返回true
     */
    private boolean animatePendingIcons() {
        if (beforeInputView == null) {
            return false;
        }

        // An empty queue returns false and plays nothing.
        ArrayList<View> views = pendingAnimViews;
        if (views == null || views.size() == 0) {
            return false;
        }

        int page = -1;
        // 第一个View所在屏幕
        View view = pendingAnimViews.get(0);
        BadgeNode itemInfo = (BadgeNode) view.getTag();
        if (itemInfo != null) {
            int p = beforeInputView.getPageIndexForScreenId(itemInfo.screenId);
            page = p > -1 ? p : page;
        }

        AnimatorSet as = AnimatorUtil.createAnimatorSet();
        if (page >= 0) {
            // Start delay is twice videoContainer. If videoContainer were 300, the reveal would
            // start after 600 ms and the page snap would run after 300 ms with a duration of 300.
            int pageAnimDuration = videoContainer;
            int delay = videoContainer + pageAnimDuration;
            ValueAnimator alphaAnim = createRevealAnimator(view, delay);
            // The view is hidden and scaled to zero first, so the animator grows it from nothing.
            view.setAlpha(0f);
            view.setScaleX(0f);
            view.setScaleY(0f);

            as.playTogether(alphaAnim);
            as.start();
            // The whole queue is cleared once the reveal has started, including any views after
            // the first.
            pendingAnimViews.clear();

            // If the icon is on another page, the snap is posted so the page turns before the
            // reveal; the workspace is checked again when the runnable runs.
            if (page != getCurrentWorkspacePage()) {
                final int targetPage = page;
                final int duration = delay - videoContainer;
                beforeInputView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (beforeInputView != null) {
                            snapToPage(targetPage, duration);
                        }
                    }
                }, pageAnimDuration);
            }
        }
        return true;
    }

    private ValueAnimator createRevealAnimator(View view, long delay) {
        // Each holder gives only an end value of 1, so the start values are the ones set before
        // the animator runs.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f);
        ValueAnimator va = AnimatorUtil.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{alpha, scaleX, scaleY});
        // Duration is videoContainer; the delay passed in comes before it, and TensionInterpolator
        // sets the motion curve.
        va.setDuration(videoContainer);
        va.setStartDelay(delay);
        va.setInterpolator(new TensionInterpolator());
        return va;
    }

    /**
     * Handler holding the activity through WeakHandler; onMessage has no cases, so only posted
     * Runnables do any work through it.
     */
    static class LauncherHandler extends WeakHandler<LauncherActivity> {
        LauncherHandler(LauncherActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(LauncherActivity activity, Message msg) {
            // No message codes are matched, so messages sent here are ignored.
            switch (msg.what) {

            }
        }
    }
}
