/*
 * Shows the app-lock screen: a grouped, searchable list of installed apps in which each app can be
 * locked or unlocked, with a header whose text depends on the lock count and on whether locking is
 * set up. onCreate binds the views and starts two loaders on the same AppsLoader class. The first
 * builds the locked and unlocked groups from AppListLoader's static lists. The second, forced on
 * each later onResume, re-syncs those groups against LockedAppStore and drops uninstalled
 * packages. Child clicks write to LockedAppStore, and search results swap the adapter's groups
 * until the search is cleared. Back and menu presses share one exit path, which either confirms
 * through a dialog or finishes.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.applock.base.BaseProtectedActivity;
import com.dalrolin.project_xal.launcher.applock.widget.customview.SearchBarLayout;
import com.dalrolin.project_xal.launcher.applock.widget.expandable.StickyHeaderExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.launcher.AppGroup;
import app.launcher.AppListLoader;
import app.launcher.AppLockExpandableAdapter;
import app.launcher.AppLockHelper;
import app.launcher.AppLockItem;
import app.launcher.AppLockReporter;
import app.launcher.ChildItem;
import app.launcher.TrackingDialogHelper;
import app.launcher.DialogUtils;
import app.launcher.DurationTracker;
import app.launcher.GroupItem;
import app.launcher.HomeKeyWatcher2;
import app.launcher.HomeLauncher;
import app.launcher.LauncherRouter;
import app.launcher.LockPrefs;
import app.launcher.LockedAppStore;
import app.launcher.MessageDialog2;
import app.launcher.MessageHelper;
import app.launcher.PackageChecker;
import app.launcher.UsageAccessUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

public class AppLockMainActivity extends BaseProtectedActivity implements View.OnClickListener, SearchBarLayout.SearchCallback,
        HomeKeyWatcher2.Listener, AppLockExpandableAdapter.OnChildClickListener, LoaderManager.LoaderCallbacks<List<GroupItem>> {

    /**
     * Loader id for the full build of groups from AppListLoader; onLoadFinished reads the id back
     * from AppsLoader.loaderId to pick its branch.
     */
    private final static int LOADER_ALL_APPS = 200;

    /**
     * Loader id for re-syncing the groups in allGroups; it needs those groups, so it is only
     * forced after the first full load.
     */
    private final static int LOADER_REFRESH_LOCKED = 201;

    private ImageView menuButton;

    /**
     * 头部栏布局
     */
    private RelativeLayout headerLayout;

    /**
     * 搜索按钮
     */
    private ImageView searchButton;

    /**
     * 设置按钮
     */
    private ImageView settingsButton;

    /**
     * 验证按钮
     */
    private TextView verifyButton;

    /**
     * 状态文本
     */
    private TextView statusText;

    /**
     * 头部文本
     */
    private TextView headerText;

    /**
     * 主列表视图
     */
    private StickyHeaderExpandableListView listView;

    AppLockExpandableAdapter adapter;

    /**
     * 搜索应用列表
     */
    private SearchBarLayout searchBar;

    /**
     * 搜索栏视图容器
     */
    private View searchBarContainer;

    /**
     * Created in onCreate; onResume and onPause pair markStart and markEnd to time each visible
     * period.
     */
    private DurationTracker tracker = null;

    /**
     * Unfiltered groups from the full load; onSearchCleared restores them and the refresh loader
     * rebuilds from them.
     */
    private List<GroupItem> allGroups;


    /**
     * Created in onCreate, registered in each onResume, and unregistered and released in
     * onDestroy.
     */
    private HomeKeyWatcher2 presenter = null;


    /**
     * Mirrors AppLockHelper.isLockSetUp, refreshed in onResume; it stays false until the first
     * onResume.
     */
    private boolean hasUsageAccess;

    /**
     * Set once the full load has delivered; onResume only forces the refresh loader after that.
     */
    private boolean loaded = false;

    /**
     * Read from prefs before the first load finishes; getGuideKey returns the guide key only while
     * it is true.
     */
    private boolean firstLaunch;

    private boolean launched;

    /**
     * Taken from the "extra_just_finish" extra of the starting or newest intent.
     */
    private boolean justFinish;

    MessageDialog2 exitDialog;


    /**
     * 启动时的过渡界面
     */
    private ImageView loadingIcon;


    private ObjectAnimator rotationAnimator;


    /**
     * 启动目的地
     */
    public static void start(Context context, String from, boolean isAppCreate) {
        // The two-argument start resets clearOnExit to false, so the flag must be set after it
        // returns; a null context returns before the activity starts but the flag is still set.
        start(context, from);
        clearOnExit = isAppCreate;
    }

    public static void start(Context context, String from) {
        if (context == null) {
            return;
        }
        // clearOnExit is static, so each start overwrites the value seen by any running instance.
        clearOnExit = false;
        final Intent intent = new Intent(context, AppLockMainActivity.class);
        // A context that is not an Activity has no task to join, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_source", from);
        // Only when a password exists but usage stats cannot be read does the intent ask onCreate
        // to open the permission guide first.
        if (AppLockPasswordInitActivity.isPasswordSet(context)) {
            //已经设置密码了
            //检查一下权限
            if (!UsageAccessUtil.canReadUsageStats(context)) {
                intent.putExtra("extra_will_launch", "will_launch_permission_act");
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupLogic looks up its views.
        setContentView(2131492896);
        //如果需求跳转到APP加锁权限引导页的话，在这里进行跳转
        handlePermissionIntent();

        setupLogic();
        readIntentExtras(getIntent());
        presenter = new HomeKeyWatcher2(this);
        presenter.setListener(this);
        tracker = new DurationTracker(getApplicationContext(), getClass().getSimpleName());
        // The initial-UI report goes out only while the lock is not set up: "icon" maps to
        // "desktop_icon", an empty source to "other", and any other source is sent as is.
        if (!AppLockHelper.isLockSetUp(getApplicationContext())) {
            String reportUi;
            if (fromSource.equals("icon")) {
                reportUi = "desktop_icon";
            } else {
                reportUi = TextUtils.isEmpty(fromSource) ? "other" : fromSource;
            }
            AppLockReporter.reportInitialUi(reportUi);
        }
    }

    /**
     * 如果需求跳转到APP加锁权限引导的话，在这里进行跳转到权限引导页
     */
    private void handlePermissionIntent() {
        final Intent intent = getIntent();
        String from = intent.getStringExtra("extra_will_launch");
        // Reacts only to the marker that start places on the intent.
        if (!TextUtils.isEmpty(from) &&
                "will_launch_permission_act".equals(from)) {
            AppLockPermissionGuideActivity.startGuide(this, true);
        }
    }

    private void refreshHeader() {
        // The status count comes from the persisted LockedAppStore list, while the header count
        // comes from the static AppListLoader.lockedApps list; each is counted independently.
        final List<String> locked = LockedAppStore.getLockedList();
        int lockedSize = (locked == null ? 0 : locked.size());
        String headerCount;
        if (AppListLoader.lockedApps == null || AppListLoader.lockedApps.size() <= 0) {
            headerCount = "";
        } else {
            headerCount = String.valueOf(AppListLoader.lockedApps.size());
        }
        int headerResId;
        String status;
        // With access and three locked apps, the status is formatted with "3"; with access and
        // none locked, the status is a fixed string. Without access, the header is hidden when
        // AppListLoader has no locked apps.
        if (hasUsageAccess) {
            if (lockedSize > 0) {
                headerResId = 2131755145;
                status = String.format(Locale.US, getString(2131755142), String.valueOf(lockedSize));
            } else {
                headerResId = 2131755146;
                status = getString(2131755143);
            }
        } else {
            if (TextUtils.isEmpty(headerCount)) {
                headerResId = -1;
            } else {
                headerResId = 2131755144;
            }
            status = getString(2131755141);
        }
        verifyButton.setVisibility(hasUsageAccess ? View.GONE : View.VISIBLE);
        // A header id of -1 means no header; in that case the status text is also set to opaque
        // white.
        if (headerResId > -1) {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(String.format(Locale.US, getString(headerResId), headerCount));
        } else {
            headerText.setVisibility(View.GONE);
            statusText.setTextColor(0xFFFFFFFF);
        }
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(status);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    /**
     * Extras may be absent; justFinish is then left unchanged, and a missing key reads as false.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                justFinish = b.getBoolean("extra_just_finish");
            }
        }
    }

    private void setupLogic() {
        bindViews();
        bindClickListeners();
        // adapter is null only on the first call; later calls keep the existing adapter and its
        // listeners.
        if (adapter == null) {
            firstLaunch = LockPrefs.getInstance().getBoolean(
                    "key_first_launch", true);
            // From onCreate, hasUsageAccess still holds its default false because
            // updateUsageAccess first runs in onResume, so this branch creates an empty adapter
            // that the full load fills.
            if (firstLaunch || !hasUsageAccess) {
                adapter = new AppLockExpandableAdapter(getApplicationContext(), Collections.<GroupItem>emptyList());
            }
            adapter.setSelectionMode(hasUsageAccess);
            adapter.setSelectionListener(this);
            listView.setOnGroupClickListener(adapter);
        }
        startLoadingAnimation();
        // forceLoad is needed because AppsLoader.onStartLoading only loads after a content change.
        LoaderManager.getInstance(this).initLoader(LOADER_ALL_APPS, null, this).forceLoad();
        // Registered without forceLoad, so it stays idle until onResume forces it after the full
        // load.
        LoaderManager.getInstance(this).initLoader(LOADER_REFRESH_LOCKED, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUsageAccess();
        updateSettingsVisibility();

        // Before the full load, allGroups is not set, and refreshGroups builds its result from it.
        if (loaded) {
            LoaderManager.getInstance(this).getLoader(LOADER_REFRESH_LOCKED).forceLoad();
        }

        // When the lock is set up, a flag is persisted for isProxyStarted and a lock-change
        // broadcast is sent on each resume.
        if (hasUsageAccess) {
            LockPrefs.getInstance().commitBoolean(
                    "sp_key_start_proxy", true);
            sendBroadcast(new Intent("com.doit.aar.applock.ACTION_CHANGE_LOCK"));

            if (!launched) {
                launched = true;
            }
        }
        // A search left open from an earlier visit is closed on return.
        if (searchBar != null) {
            searchBar.collapse();
        }
        tracker.markStart();
        if (presenter != null) {
            presenter.register();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        tracker.markEnd();
    }

    private static boolean clearOnExit;

    /**
     * Reads the flag that onResume writes once the lock is set up; the context is only checked for
     * null, not read.
     */
    public static boolean isProxyStarted(Context context) {
        if (context != null) {
            return LockPrefs.getInstance().getBoolean("sp_key_start_proxy", false);
        }
        return false;
    }


    /**
     * Flattens the children of every group, in group order, into one list for the search bar; each
     * child must be an AppLockItem, or the cast throws.
     */
    private void setSearchApps(List<GroupItem> groups) {
        final List<AppLockItem> temp = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            GroupItem<?> group = groups.get(i);
            for (ChildItem child : group.getChildren()) {
                temp.add((AppLockItem) child);
            }
        }
        searchBar.setApps(temp);
    }


    /**
     * Uses AppLockHelper.isLockSetUp rather than the password and usage-stats checks used for the
     * settings button.
     */
    private void updateUsageAccess() {
        hasUsageAccess = AppLockHelper.isLockSetUp(getApplicationContext());
    }


    private void bindViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
        menuButton = (ImageView) findViewById(R.id.menu_button);
        searchButton = (ImageView) findViewById(R.id.search_button);
        settingsButton = (ImageView) findViewById(R.id.settings_button);
        verifyButton = (TextView) findViewById(R.id.button_verify_permission);
        headerText = (TextView) findViewById(R.id.header_text);
        statusText = (TextView) findViewById(R.id.status_text);
        listView = (StickyHeaderExpandableListView) findViewById(R.id.app_list_view);
        searchBarContainer = findViewById(R.id.layout_search_bar_container);
        loadingIcon = findViewById(R.id.loading_transition);
        // 获取搜索布局
        searchBar = (SearchBarLayout) findViewById(R.id.search_bar_layout);
        searchBar.setSearchCallback(this);

        // Gives the search bar the container and settings button it works with when expanding and
        // collapsing.
        searchBar.attachViews(searchBarContainer, settingsButton);
    }

    /**
     * The settings button is shown only when both a password exists and usage stats can be read.
     */
    private void updateSettingsVisibility() {
        if (settingsButton != null) {
            boolean isPwdSet = AppLockPasswordInitActivity.isPasswordSet(getApplicationContext());
            boolean hasAccess = UsageAccessUtil.canReadUsageStats(getApplicationContext());
            settingsButton.setVisibility(isPwdSet && hasAccess
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 绑定视图点击回调
     */
    private void bindClickListeners() {
        menuButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    /**
     * 视图点击回调
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The menu button shares the back-press exit path.
        if (id == R.id.menu_button) {
            exitOrVerify();
        } else if (id == R.id.search_button) {
            // The search bar is told the access state before expanding, since it shows different
            // results without access.
            if (searchBar != null) {
                searchBar.setUsageAccessStatus(hasUsageAccess);
                searchBar.expand(true);
            }
        } else if (id == R.id.settings_button) {
            AppLockSettingActivity.start(this);
        } else if (id == R.id.button_verify_permission) {
            searchBar.collapse();
            // With a password set, the password is verified before moving on to the permission
            // guide; without one, password setup starts first.
            if (AppLockPasswordInitActivity.isPasswordSet(getApplicationContext())) {
                AppLockVerifyPasswordActivity.start(this, "act_main", "act_permission_guide", fromSource);
            } else {
                AppLockPasswordInitActivity.startInit((Context) this, 0);
            }
        } else if (id == android.R.id.home) {
            searchBar.collapse();
        }
    }


    /**
     * 返回回调
     */
    @Override
    public void onBackPressed() {
        exitOrVerify();
    }

    /**
     * 验证密码或退出应用
     */
    private void exitOrVerify() {
        // An open search bar takes the press: if collapse reports that it closed the bar, nothing
        // else happens.
        if (searchBar != null && searchBar.collapse()) {
            return;
        }
        // With no password set, leaving needs confirmation through the exit dialog.
        if (!AppLockPasswordInitActivity.isPasswordSet(getApplicationContext())) {
            showExitDialog();
            return;
        }
        // Set only through start with isAppCreate true, which adds a launch through LauncherRouter
        // before finishing.
        if (clearOnExit) {
            LauncherRouter.launchGobackBridge(getApplicationContext());
        }
        // A launch from an app link returns to the home screen rather than to the caller.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("applink")) {
            HomeLauncher.startHome(this);
        }
        finish();
    }

    /**
     * 展示退出确认提示框
     */
    private void showExitDialog() {
        // The dialog is built once and reused; the back-key path clears the field so the next call
        // builds it again.
        if (exitDialog == null) {
            exitDialog = new MessageDialog2.Builder(this)
                    .setTitleRes(2131755135)
                    .setMessage(getString(2131755133))
                    .setPositiveButtonRes(2131755132, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming dismisses the dialog, then exits with the same app-link
                            // handling as exitOrVerify.
                            TrackingDialogHelper.dismiss(exitDialog);
                            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("applink")) {
                                HomeLauncher.startHome(AppLockMainActivity.this);
                            }
                            finish();
                        }
                    })
                    .setNegativeButtonRes(2131755134, 1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackingDialogHelper.dismiss(exitDialog);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back inside the dialog exits the screen as the positive button does,
                            // but also detaches listeners and drops the cached dialog.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                DialogUtils.clearListeners(exitDialog);
                                exitDialog = null;
                                if (!TextUtils.isEmpty(fromSource) && fromSource.equals("applink")) {
                                    HomeLauncher.startHome(AppLockMainActivity.this);
                                }
                                finish();
                                return true;
                            }
                            return false;
                        }
                    })
                    .create();
        }
        TrackingDialogHelper.show(exitDialog);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Any dialogs tracked for this activity are closed when it is no longer visible.
        TrackingDialogHelper.dismissAll(this);
    }

    private void showToast(final String msg) {
        // Posts to the UI thread so callers on any thread can show a message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageHelper.show(AppLockMainActivity.this, msg);
            }
        });
    }


    @Override
    public void onChildClick(AppLockItem application) {
        if (application == null) {
            return;
        }
        // The item's locked flag at click time decides whether its package is added to or removed
        // from the store; each change is committed, but toasts and the header refresh happen only
        // when the lock is set up.
        if (application.isLocked()) {
            LockedAppStore.addLocked(application.getPackageName());
            if (hasUsageAccess) {
                showToast(String.format(Locale.US, getString(2131755170), application.getLabel()));
            }
        } else {
            //取消加锁
            LockedAppStore.removeLocked(application.getPackageName());
            if (hasUsageAccess) {
                showToast(String.format(Locale.US, getString(2131755171), application.getLabel()));
            }
        }
        LockedAppStore.commit();
        if (hasUsageAccess) {
            refreshHeader();
        }
    }

    /**
     * 刷新列表数据
     *
     * @param groups 加载的应用分组数据
     */
    @Override
    public void onSearchResult(List<GroupItem> groups) {
        // The search result temporarily replaces the adapter's groups; allGroups keeps the full
        // list.
        if (adapter != null) {
            adapter.setGroups(groups);
            adapter.notifyDataSetChanged();
            listView.refresh();
        }
    }

    /**
     * 刷新当前列表数据
     */
    @Override
    public void onSearchCleared() {
        if (adapter != null) {
            adapter.setGroups(allGroups);
            adapter.notifyDataSetChanged();
            listView.refresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the home-key watcher so it no longer calls back into a destroyed activity.
        if (presenter != null) {
            presenter.unregister();
            presenter.setListener(null);
            presenter = null;
        }
    }

    @Override
    public void onRecentAppsPressed() {
        // Recent-apps closes the exit dialog and clears firstLaunch, so getGuideKey then
        // returns null.
        if (exitDialog != null) {
            TrackingDialogHelper.dismiss(exitDialog);
            DialogUtils.clearListeners(exitDialog);
            exitDialog = null;
        }
        firstLaunch = false;
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public String getGuideKey() {
        return (firstLaunch ? "act_permission_guide" : null);
    }

    // 数据异步加载器
    static class AppsLoader extends AsyncTaskLoader<List<GroupItem>> {

        @Override
        public List<GroupItem> loadInBackground() {
            return loadGroups();
        }

        /**
         * Held weakly so a running load does not keep a destroyed activity alive.
         */
        private final WeakReference<AppLockMainActivity> activityRef;

        /**
         * Selects which build loadGroups performs and lets onLoadFinished route the result.
         */
        final int loaderId;

        AppsLoader(AppLockMainActivity activity, int id) {
            super(activity);
            this.activityRef = new WeakReference<>(activity);
            loaderId = id;
        }

        @Override
        public void onStartLoading() {
            // Loads only after a content change, so callers must use forceLoad to start a load.
            if (takeContentChanged()) {
                forceLoad();
            }
        }

        public List<GroupItem> loadGroups() {
            AppLockMainActivity activity = activityRef.get();
            // A missing or finishing activity yields null; the refresh branch of onLoadFinished
            // ignores null.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            List<GroupItem> groups;
            switch (loaderId) {
                case AppLockMainActivity.LOADER_ALL_APPS:
                    // Fills AppListLoader's static locked and unlocked lists first, which
                    // buildDefaultGroups then copies.
                    AppListLoader.loadApps(activity.getApplicationContext());
                    groups = buildDefaultGroups(activity);
                    break;
                case AppLockMainActivity.LOADER_REFRESH_LOCKED:
                    groups = refreshGroups(activity, activity.allGroups);
                    break;
                default:
                    groups = null;
            }
            return groups;
        }

        /**
         * An empty list produces no group, so both lists empty gives an empty result; locked apps
         * get sortOrder 1, unlocked apps 2, and both groups start selected.
         */
        private List<GroupItem> buildDefaultGroups(Context context) {
            List<GroupItem> groups = new ArrayList<>();
            if (AppListLoader.lockedApps != null && AppListLoader.lockedApps.size() > 0) {
                AppGroup lockedHeader = new AppGroup();
                lockedHeader.name = context.getString(
                        2131755137);
                lockedHeader.children = new ArrayList<ChildItem>(AppListLoader.lockedApps);
                lockedHeader.sortOrder = 1;
                lockedHeader.setSelected(true);
                groups.add(lockedHeader);
            }

            if (AppListLoader.unlockedApps != null && AppListLoader.unlockedApps.size() > 0) {
                AppGroup unlockedHeader = new AppGroup();
                unlockedHeader.name = context.getString(
                        2131755136);
                unlockedHeader.children = new ArrayList<ChildItem>(AppListLoader.unlockedApps);
                unlockedHeader.sortOrder = 2;
                unlockedHeader.setSelected(true);
                groups.add(unlockedHeader);
            }

            return groups;
        }

        @SuppressWarnings("unchecked")
        private List<GroupItem> refreshGroups(Context context, List<GroupItem> groups) {
            List<GroupItem> refreshed = new ArrayList<>();
            int numTabs = groups.size();
            for (int i = 0; i < numTabs; ++i) {
                List<ChildItem> kept = new ArrayList<>();
                final AppGroup group = (AppGroup) groups.get(i);
                for (Iterator<AppLockItem> It = ((List<AppLockItem>) (List) group.getChildren()).iterator(); It.hasNext(); ) {
                    AppLockItem application = It.next();
                    // The locked flag is rewritten from the store for every child, so it matches
                    // LockedAppStore after each refresh.
                    if (LockedAppStore.isLocked(application.getPackageName())) {
                        application.setLocked(true);
                    } else {
                        application.setLocked(false);
                    }
                    if (!PackageChecker.isPackageInstalled(context.getApplicationContext(),
                            application.getPackageName())) {
                        // An uninstalled package is removed from whichever static list holds it,
                        // so later full builds no longer include it.
                        if (AppListLoader.lockedApps.contains(application)) {
                            AppListLoader.lockedApps.remove(application);
                        } else {
                            AppListLoader.unlockedApps.remove(application);
                        }
                        continue;
                    }
                    kept.add(application);
                }
                group.children = kept;
                refreshed.add(group);
            }
            return refreshed;
        }
    }


    /**
     * On the first run with recommended apps, all of them are stored and the done flag is set; an
     * empty list leaves the flag unset, so a later load tries again. After that, while the lock is
     * not set up, any recommended package missing from the store is added back.
     */
    private void saveRecommendData() {
        //第一次安装：将推荐类数据都要存入锁应用数据库中。
        if (!LockPrefs.getInstance().getBoolean("save_recommend_data_before", false)) {
            if (AppListLoader.lockedApps != null && !AppListLoader.lockedApps.isEmpty()) {
                for (ChildItem item : AppListLoader.lockedApps) {
                    final AppLockItem appItem = (AppLockItem) item;
                    final String packageName = appItem.getPackageName();
                    LockedAppStore.addLocked(packageName);
                }
                LockedAppStore.commit();
                LockPrefs.getInstance().commitBoolean("save_recommend_data_before", true);
            }
            //非第一次：查看用户是否有操作权限，如果没有：新安装的，其他也是，都要展示推荐的应用。
        } else if (!hasUsageAccess) {
            if (AppListLoader.lockedApps != null && !AppListLoader.lockedApps.isEmpty()) {
                for (ChildItem item : AppListLoader.lockedApps) {
                    final AppLockItem appItem = (AppLockItem) item;
                    final String packageName = appItem.getPackageName();
                    if (!LockedAppStore.isLocked(packageName)) {
                        LockedAppStore.addLocked(packageName);
                    }
                }
                LockedAppStore.commit();
            }
        }
        //用户有了权限，且已经操作过了，不需要在此处写了。
    }


    /**
     * Both ids use the same loader class; the id passed in picks its branch.
     */
    @Override
    public Loader<List<GroupItem>> onCreateLoader(int loaderId, Bundle args) {
        return new AppsLoader(this, loaderId);
    }

    @Override
    public void onLoadFinished(Loader<List<GroupItem>> loader, List<GroupItem> ladeApps) {
        int loaderId = ((AppsLoader) loader).loaderId;
        switch (loaderId) {
            case LOADER_ALL_APPS:
                // Marks the full load as done, so onResume may force refreshes and getGuideKey
                // stops returning the guide key on later launches.
                loaded = true;
                //将是否为第一次加载保存起来
                LockPrefs.getInstance().commitBoolean(
                        "key_first_launch", false);
                allGroups = ladeApps;
                // Must run after allGroups is set and before refreshHeader, so the header counts
                // include recommended apps just stored.
                saveRecommendData();
                if (adapter != null) {
                    adapter.setGroups(allGroups);
                    setSearchApps(allGroups);
                    adapter.setSelectionMode(hasUsageAccess);
                    adapter.notifyDataSetChanged();
                    refreshHeader();
                    stopLoadingAnimation();
                    // The adapter is attached only after it has data, while the loading animation
                    // stops.
                    listView.setAdapters(adapter, adapter);
                    listView.refresh();
                }
                break;
            case LOADER_REFRESH_LOCKED:
                // A null result from a gone or finishing activity is skipped here.
                if (ladeApps != null && adapter != null) {
                    adapter.setGroups(ladeApps);
                    setSearchApps(ladeApps);
                    adapter.setSelectionMode(hasUsageAccess);
                    adapter.notifyDataSetChanged();
                    refreshHeader();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<List<GroupItem>> loader) {
    }

    private void startLoadingAnimation() {
        loadingIcon.setVisibility(View.VISIBLE);
        if (rotationAnimator == null) {
            // Turns the icon from 0 to -360 degrees, one full turn each 1000 ms, repeating until
            // cancelled.
            rotationAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation",
                    0f, -360f);
            rotationAnimator.setDuration(1000);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotationAnimator.start();
    }

    private void stopLoadingAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            // The animator is dropped after cancelling, so the next start builds a new one.
            rotationAnimator = null;
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.GONE);
        }
    }
}
