package com.dalrolin.xallauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalrolin.project_xal.launcher.InnerLocaleChangeAppCompatActivity;
import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.allapps.AllAppsContainerView;
import com.dalrolin.xallauncher.deepshortcuts_view.DeepShortcutsContainer;
import com.dalrolin.xallauncher.widget.WidgetsContainerView;
import com.dalrolin.xallauncher.folder.FolderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.launcher.AllAppsCallbacks;
import app.launcher.AppCacheManager;
import app.launcher.AppEnvironment;
import app.launcher.AppWidgetHelper;
import app.launcher.IconLayoutManager;
import app.launcher.AllAppsEntry;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.ChangeSource;
import app.launcher.DragController;
import app.launcher.DragOptions;
import app.launcher.FolderInfo;
import app.launcher.IconSize;
import app.launcher.LauncherPageLayout;
import app.launcher.PendingAddWidgetInfo;
import app.launcher.LauncherApp;
import app.launcher.WidgetItem;
import app.launcher.WidgetItemInfo;

/**
 * The home screen activity: it lays out the workspace pages, the dock, the drawer and the
 * widget list, binds the items the model loads, starts apps, opens folders, and runs drags
 * between them.
 */
public class Launcher extends InnerLocaleChangeAppCompatActivity
        implements View.OnClickListener, View.OnLongClickListener, LauncherModel.Callbacks {

    /** What the home screen shows. */
    public enum HintListener {
        NONE, WORKSPACE, APPS, APPS_SPRING_LOADED, WIDGETS, WIDGETS_SPRING_LOADED, FOLDER, GLOBAL_SEARCH
    }

    /** A page laid over the workspace by the launcher's callbacks (none by default). */
    public interface Overlay {
        void onScrollInteractionBegin();

        void onScrollInteractionEnd();

        void onScrollChange(float progress, boolean rtl);
    }

    /** Fades the search bar out while the drawer or the widgets cover the workspace. */
    public static class StateTransition {
        private View searchBar;

        public void setQsbSearchBar(View searchBar) {
            this.searchBar = searchBar;
        }

        void onStateChanged(HintListener state) {
            if (searchBar != null) {
                searchBar.animate().alpha(state == HintListener.WORKSPACE ? 1f : 0f).setDuration(200).start();
            }
        }
    }

    /** How the next switch to global search runs: animated or not, keyboard or not. */
    public static class SearchTransition {
        public boolean animated;
        public boolean animateKeyboard;
        public Bundle shutterData;

        /** The panel global search slides in (R.id.g_search_container), told of each switch. */
        View panel;

        public void reset(boolean animated, boolean animateKeyboard, Bundle shutterData) {
            this.animated = animated;
            this.animateKeyboard = animateKeyboard;
            this.shutterData = shutterData;
        }

        /** Shows (or hides, toWorkspace) the panel: prepare, visibility, end. */
        void run(Launcher launcher, boolean toWorkspace) {
            if (!(panel instanceof app.launcher.LauncherTransitionCallbacks)) {
                return;
            }
            app.launcher.LauncherTransitionCallbacks callbacks = (app.launcher.LauncherTransitionCallbacks) panel;
            callbacks.onShowSearch(launcher, animated, toWorkspace, shutterData);
            panel.setVisibility(toWorkspace ? View.GONE : View.VISIBLE);
            callbacks.onHideSearch(launcher, animated, toWorkspace);
        }
    }

    private static final int APPWIDGET_HOST_ID = 1024;
    private static final int REQUEST_BIND_APPWIDGET = 11;
    private static final int REQUEST_CREATE_APPWIDGET = 12;

    /** True when the user has not agreed yet: the activity only hands over to the guide. */
    protected boolean skipLauncher;
    /** The workspace pages. */
    protected Workspace beforeInputView;
    /** The top layer that runs drags and gestures. */
    protected DragLayer channelAdapter;
    /** The root view, which receives the system-bar insets. */
    protected LauncherRootView suggestionView;
    /** The icon cache items load their icons from. */
    protected AppCacheManager shortcutMenuBar;
    /** The dock's drawer icon (item type -12), the anchor of the drawer animation. */
    protected ChessView hideAnimator;
    /** The state transition of the search bar. */
    protected final StateTransition showAnimator = new StateTransition();
    /** The drawer view, laid out again when the configuration changes. */
    protected View loadError;
    protected LayoutInflater videoLoadingView;
    /** How the next switch to global search runs. */
    protected final SearchTransition topProgressBar = new SearchTransition();
    /** The widget list. */
    protected View pageCommitted;
    /** True while the workspace shows its edit (overview) mode. */
    protected boolean optionMenuFragment;
    /** The duration of the reveal of a new icon, in ms. */
    protected int videoContainer = 300;
    protected final View.OnFocusChangeListener iconFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.animate().scaleX(hasFocus ? 1.1f : 1f).scaleY(hasFocus ? 1.1f : 1f).setDuration(100).start();
        }
    };

    private HintListener state = HintListener.NONE;
    private app.launcher.ActivityHolder holder;
    private Hotseat hotseat;
    private View qsbContainer;
    private View pageIndicator;
    private SearchDropTargetBar dropTargetBar;
    private AllAppsContainerView appsView;
    private DragController dragController;
    private AppWidgetHost appWidgetHost;
    private LauncherModel model;
    private AllAppsCallbacks launcherCallbacks;
    private FolderView openFolder;
    private View openPopup;
    /** An app's widget dropped on its cell, waiting for the user's permission to bind it or for its setup screen. */
    private WidgetItemInfo pendingWidget;
    private boolean paused = true;
    private boolean binding;
    private final ArrayList<Runnable> onResumeCallbacks = new ArrayList<>();
    private final HashMap<Long, FolderInfo> folders = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(intent);
        }
    };

    /** The launcher a view's context belongs to. */
    public static Launcher getLauncher(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Launcher)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    public static Launcher getInstance(Context context) {
        return getLauncher(context);
    }

    /** The ids of the app shortcuts (long-press menu) the item's activity offers. */
    public static List<String> getShortcutIds(BadgeNode info, int style) {
        List<String> ids = new ArrayList<>();
        ComponentName component = info == null ? null : info.getTargetComponent();
        AppEnvironment env = AppEnvironment.getInstance();
        if (component == null || env == null) {
            return ids;
        }
        List<app.launcher.ShortcutItem> shortcuts = !env.getShortcutManager().isSupported() ? null : env.getShortcutManager()
                .getShortcutsForPackage(component.getPackageName(), android.os.Process.myUserHandle());
        if (shortcuts != null) {
            for (app.launcher.ShortcutItem shortcut : shortcuts) {
                if (component.equals(shortcut.getActivity())) {
                    ids.add(shortcut.getId());
                }
            }
        }
        if (ids.isEmpty()) {
            // none of its own: the menu's system row (DeepShortcutsContainer), the widget list
            ids.add(LauncherApp.getContext().getString(R.string.deep_shortcuts_system_widgets));
        }
        return ids;
    }

    /** True when the long-press menu shows system actions (app info, uninstall) for the item. */
    public static boolean hasSystemActions(BadgeNode info) {
        return info instanceof BadgeComponentItem && ((BadgeComponentItem) info).packageName != null;
    }

    public void setLauncherCallbacks(AllAppsCallbacks callbacks) {
        this.launcherCallbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (skipLauncher) {
            return;
        }
        videoLoadingView = getLayoutInflater();
        shortcutMenuBar = AppCacheManager.getInstance();
        model = LauncherModel.getInstance(this);
        AppEnvironment.getInstance().setLauncher(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        holder = app.launcher.ActivityHolder.attach(this);
        setContentView(R.layout.launcher);
        setupViews();
        // Laid out once the subclass has found its views too (the global search container).
        getDeviceProfile().apply(this);
        app.launcher.IconLayoutManager.getInstance().ensureContexts();
        app.launcher.IconLayoutManager.getInstance().ensureFolderContext();
        getOrCreateSearchBar();
        if (launcherCallbacks != null) {
            launcherCallbacks.onCreate(savedInstanceState);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        addBroadcastActions(filter);
        registerReceiver(receiver, filter);
        setState(HintListener.WORKSPACE);
        if (launcherCallbacks != null && launcherCallbacks.isLorvoViaEnabled()) {
            launcherCallbacks.setupLorvoVia();
        }
        model.startLoader(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!skipLauncher && launcherCallbacks != null) {
            launcherCallbacks.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!skipLauncher && launcherCallbacks != null) {
            launcherCallbacks.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!skipLauncher && launcherCallbacks != null) {
            launcherCallbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Finds the views of the launcher layout and wires drags and the dock. */
    public void setupViews() {
        suggestionView = findViewById(R.id.launcher);
        channelAdapter = findViewById(R.id.drag_layer);
        beforeInputView = findViewById(R.id.workspace);
        hotseat = findViewById(R.id.hotseat);
        qsbContainer = findViewById(R.id.search_container);
        pageIndicator = findViewById(R.id.page_indicator);
        dropTargetBar = findViewById(R.id.search_drop_target_bar);
        appsView = findViewById(R.id.apps_view);
        pageCommitted = findViewById(R.id.widgets_view);
        topProgressBar.panel = findViewById(R.id.g_search_container);
        loadError = appsView;
        if (appsView != null) {
            appsView.setSearchBarController(appsView.createSearchController());
        }
        dragController = new DragController(channelAdapter);
        beforeInputView.setup(this);
        LauncherPageLayout profile = getDeviceProfile();
        hotseat.setCellCount(profile.deviceProfile.numDockCells, profile.isLandscape());
        if (dropTargetBar != null) {
            dropTargetBar.setup(this, dragController);
        }
    }

    /** The workspace's search bar; made by subclasses. */
    public View getOrCreateSearchBar() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (skipLauncher) {
            return;
        }
        ArrayList<Runnable> callbacks = new ArrayList<>(onResumeCallbacks);
        onResumeCallbacks.clear();
        for (Runnable r : callbacks) {
            r.run();
        }
        if (launcherCallbacks != null) {
            launcherCallbacks.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (!skipLauncher && launcherCallbacks != null) {
            launcherCallbacks.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!skipLauncher && appWidgetHost != null) {
            appWidgetHost.startListening();
            if (launcherCallbacks != null) {
                launcherCallbacks.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!skipLauncher && appWidgetHost != null) {
            appWidgetHost.stopListening();
            if (launcherCallbacks != null) {
                launcherCallbacks.onStop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (skipLauncher) {
            return;
        }
        unregisterReceiver(receiver);
        if (model != null) {
            model.stopLoader(this);
        }
        if (launcherCallbacks != null) {
            launcherCallbacks.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (skipLauncher) {
            return;
        }
        if (launcherCallbacks != null) {
            launcherCallbacks.onNewIntent(intent);
        }
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            closeFolder();
            closePopup();
            showWorkspace(true);
            if (launcherCallbacks != null) {
                launcherCallbacks.onHomeIntent();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (launcherCallbacks != null && launcherCallbacks.onBackPressed() || closePopup()) {
            return;
        }
        if (openFolder != null) {
            closeFolder();
        } else if (!skipLauncher && state != HintListener.WORKSPACE) {
            showWorkspace(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) && pendingWidget != null) {
            completeAddAppWidget(requestCode, resultCode);
        }
        if (launcherCallbacks != null) {
            launcherCallbacks.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds an app's widget the drag could not bind, or one with a setup screen, on the cell: asks the
     * user to let the launcher bind it (ACTION_APPWIDGET_BIND) where it may not yet, then starts its
     * setup screen; the widget is placed once they answer OK.
     */
    public void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, long screenId, int cellX, int cellY) {
        WidgetItemInfo widget = new WidgetItemInfo();
        widget.copyPosition(info); // its spans
        widget.itemType = 4;
        widget.appWidgetId = appWidgetHost.allocateAppWidgetId();
        widget.container = container;
        widget.screenId = screenId;
        widget.cellX = cellX;
        widget.cellY = cellY;
        pendingWidget = widget;
        if (AppWidgetHelper.getInstance(this).bindWidget(widget.appWidgetId, info.providerInfo, info.options)) {
            completeAddAppWidget(REQUEST_BIND_APPWIDGET, RESULT_OK);
        } else {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.appWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.providerInfo.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, info.options), REQUEST_BIND_APPWIDGET);
        }
    }

    /** The pending widget's next step once the bind request or its setup screen answered. */
    private void completeAddAppWidget(int requestCode, int resultCode) {
        WidgetItemInfo widget = pendingWidget;
        ComponentName setup = resultCode == RESULT_OK && requestCode == REQUEST_BIND_APPWIDGET
                ? AppWidgetManager.getInstance(this).getAppWidgetInfo(widget.appWidgetId).configure : null;
        if (setup != null) {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(setup)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.appWidgetId), REQUEST_CREATE_APPWIDGET);
            return;
        }
        pendingWidget = null;
        if (resultCode != RESULT_OK) {
            appWidgetHost.deleteAppWidgetId(widget.appWidgetId);
            return;
        }
        LauncherModel.addOrMoveItemInDatabase(this, widget, widget.container, widget.screenId, widget.cellX, widget.cellY);
        addItemToScreen(widget, widget.container, widget.screenId, widget.cellX, widget.cellY);
    }

    /** Called for the broadcasts the launcher listens to (see addBroadcastActions). */
    public void onReceiveBroadcast(Intent intent) {
    }

    /** Lets subclasses listen to more broadcasts. */
    public void addBroadcastActions(IntentFilter filter) {
    }

    /** Runs r at the next resume and returns true while paused; else returns false. */
    public boolean waitUntilResume(Runnable r) {
        if (paused) {
            onResumeCallbacks.remove(r);
            onResumeCallbacks.add(r);
            return true;
        }
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** True while items are being bound to the pages. */
    public boolean isBusy() {
        return binding;
    }

    // ---- state ----

    public HintListener getState() {
        return state;
    }

    public HintListener getCurrentState() {
        return state;
    }

    public HintListener getHintListener() {
        return state;
    }

    public void setState(HintListener state) {
        boolean search = this.state == HintListener.GLOBAL_SEARCH;
        this.state = state;
        if (holder != null) {
            holder.pageState.setValue(state); // the gesture controllers read it
        }
        showAnimator.onStateChanged(state);
        if (search != (state == HintListener.GLOBAL_SEARCH)) {
            topProgressBar.run(this, search);
        }
    }

    public boolean isWorkspaceVisible() {
        return state == HintListener.WORKSPACE || state == HintListener.APPS_SPRING_LOADED
                || state == HintListener.WIDGETS_SPRING_LOADED;
    }

    /** The pages are locked while items are bound. */
    public boolean isWorkspaceLocked() {
        return binding;
    }

    public boolean isAllAppsVisible() {
        return state == HintListener.APPS || state == HintListener.APPS_SPRING_LOADED;
    }

    public boolean isDraggingEnabled() {
        return !binding;
    }

    public boolean isDragEnabled() {
        return isDraggingEnabled();
    }

    public void showWorkspace(boolean animated) {
        showWorkspace(animated, 0, null);
    }

    public void showWorkspace(boolean animated, boolean resetPage, boolean keepFolder) {
        if (!keepFolder) {
            closeFolder();
        }
        showWorkspace(animated, 0, null);
        if (resetPage) {
            beforeInputView.snapToPage(beforeInputView.getDefaultPageIndex());
        }
    }

    public void showWorkspace(boolean animated, int delay, Runnable onComplete) {
        app.launcher.AllAppsSheetController sheet = appsSheet();
        if (sheet != null && sheet.getState() != 0) {
            sheet.collapseOrHide(false);
        }
        if (appsView != null) {
            appsView.setVisibility(View.GONE);
        }
        if (pageCommitted != null) {
            pageCommitted.setVisibility(View.GONE);
        }
        beforeInputView.setVisibility(View.VISIBLE);
        hotseat.setVisibility(View.VISIBLE);
        beforeInputView.setState(Workspace.State.NORMAL);
        setState(HintListener.WORKSPACE);
        if (launcherCallbacks != null) {
            launcherCallbacks.onWorkspaceShown(animated);
        }
        if (onComplete != null) {
            handler.postDelayed(onComplete, delay);
        }
    }

    /** Leaves the global search for the workspace. */
    public void exitGlobalSearch(boolean animated) {
        if (state == HintListener.GLOBAL_SEARCH) {
            showWorkspace(animated);
        }
    }

    /** Opens the drawer. */
    public void showAppsView(boolean animated) {
        if (appsView == null) {
            return;
        }
        closeFolder();
        appsView.setVisibility(View.VISIBLE);
        app.launcher.AllAppsSheetController sheet = appsSheet();
        if (sheet != null) {
            // opened through its sheet, as a swipe up opens it (flag 4: without animation)
            sheet.prepareForShow(true);
            sheet.snapToState(4);
        }
        setState(HintListener.APPS);
    }

    private app.launcher.AllAppsSheetController appsSheet() {
        return appsView instanceof com.dalrolin.project_xal.launcher.allapps.XalAllAppsContainerView
                ? ((com.dalrolin.project_xal.launcher.allapps.XalAllAppsContainerView) appsView).getOperatorAnimHelper()
                : null;
    }

    public void hideAllApps(boolean animated) {
        showWorkspace(animated);
    }

    /** Opens the widget list. */
    public void showWidgetsView(boolean animated) {
        if (pageCommitted == null) {
            return;
        }
        ((WidgetsContainerView) pageCommitted).loadWidgets();
        pageCommitted.setVisibility(View.VISIBLE);
        setState(HintListener.WIDGETS);
    }

    /** A drag out of the widget list or the drawer begins: the list gives way to the pages. */
    public void prepareForDrag() {
        if (state == HintListener.WIDGETS && pageCommitted != null) {
            pageCommitted.setVisibility(View.GONE);
            setState(HintListener.WIDGETS_SPRING_LOADED);
        } else if (state == HintListener.APPS && appsView != null) {
            appsView.setVisibility(View.GONE);
            setState(HintListener.APPS_SPRING_LOADED);
        }
        updateWindowState();
    }

    /** Where an item dragged in from a list is dropped. */
    public Workspace getDragTarget() {
        return beforeInputView;
    }

    /** Leaves the state a drag from the drawer or the widget list put the workspace in. */
    public void exitSpringLoadedDragMode(boolean animated, Runnable onComplete) {
        showWorkspace(animated, 0, onComplete);
    }

    public void exitDragMode(boolean animated) {
        if (state == HintListener.APPS_SPRING_LOADED || state == HintListener.WIDGETS_SPRING_LOADED) {
            exitSpringLoadedDragMode(animated, null);
        }
    }

    /** Goes back to the workspace; run is whether to animate. */
    public void resetState(boolean run) {
        showWorkspace(run);
    }

    /** Removes views that only live for one state (open popups). */
    public void clearTransientViews() {
        if (openPopup != null && openPopup.getParent() instanceof ViewGroup) {
            ((ViewGroup) openPopup.getParent()).removeView(openPopup);
        }
        openPopup = null;
    }

    /** Shows or hides the drawer and widgets for the current state. */
    public void updateWindowState() {
        boolean workspace = isWorkspaceVisible();
        beforeInputView.setVisibility(workspace ? View.VISIBLE : View.INVISIBLE);
        hotseat.setVisibility(workspace ? View.VISIBLE : View.INVISIBLE);
        if (qsbContainer != null) {
            qsbContainer.setVisibility(workspace ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Delete mode: the icon is picked up as a long press picks it up, over the shown drop targets. */
    public void startDeleteMode(View v) {
        if (v.getTag() instanceof BadgeNode) {
            beforeInputView.startDrag(v, beforeInputView, null);
        }
    }

    // ---- views ----

    public Workspace getWorkspace() {
        return beforeInputView;
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    public DragLayer getDragLayer() {
        return channelAdapter;
    }

    public DragController getDragController() {
        return dragController;
    }

    public DragController getLauncherCallbacks() {
        return dragController;
    }

    public AllAppsCallbacks getCallbacks() {
        return launcherCallbacks;
    }

    public View getRootLayout() {
        return suggestionView;
    }

    public View getQsbContainer() {
        return qsbContainer;
    }

    public View getPageIndicator() {
        return pageIndicator;
    }

    public View getPageIndicatorView() {
        return pageIndicator;
    }

    /** The drawer's handle: the dock, from which the drawer opens. */
    public View getAllAppsHandle() {
        return hotseat;
    }

    /** The top of the home screen (the search bar area). */
    public View getTopSection() {
        return qsbContainer;
    }

    public SearchDropTargetBar getSearchDropTargetBar() {
        return dropTargetBar;
    }

    public SearchDropTargetBar getDropTargetBar() {
        return dropTargetBar;
    }

    public AllAppsContainerView getAppsView() {
        return appsView;
    }

    public LayoutInflater getInflater() {
        return videoLoadingView;
    }

    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** The popup (shortcuts menu) open over the workspace, or null. */
    public View getOpenPopup() {
        return openPopup;
    }

    public void setOpenPopup(View popup) {
        openPopup = popup;
    }

    /** Closes the open shortcuts menu; false when none is open. */
    public boolean closePopup() {
        if (!(openPopup instanceof DeepShortcutsContainer) || !((DeepShortcutsContainer) openPopup).isOpen()) {
            return false;
        }
        ((DeepShortcutsContainer) openPopup).hidePopup();
        return true;
    }

    public LauncherPageLayout getDeviceProfile() {
        return app.launcher.AppEnvironment.getInstance().getDeviceProfile().getPageLayout();
    }

    public IconSize getIconSize() {
        return getDeviceProfile();
    }

    public LauncherModel getModelWriter() {
        return model;
    }

    public int getCurrentPage() {
        return beforeInputView.getCurrentPage();
    }

    public int getCurrentWorkspacePage() {
        return beforeInputView.getCurrentPage();
    }

    public void snapToPage(int page) {
        beforeInputView.snapToPage(page);
    }

    public void snapToPage(int page, int duration) {
        beforeInputView.snapToPage(page, duration);
    }

    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** Reapplies the grid after the icon size changed. */
    public void reloadGrid() {
        if (model != null) {
            model.forceReload();
        }
    }

    /** Redraws the icons with the current theme. */
    public void reloadTheme() {
        if (model != null) {
            model.clearCache();
            model.forceReload();
        }
    }

    /** Called once the pages are bound and ready for use. */
    public void onWorkspaceReady() {
        beforeInputView.setReady(true);
    }

    public void onLocaleChanged() {
        recreate();
    }

    public void onRecreateRequested() {
        recreate();
    }

    public void onFeedbackClick(View view) {
    }

    public void onCleanClick(View view) {
    }

    // ---- item views ----

    /** The view of a shortcut in the given parent; subclasses make it. */
    public View createShortcut(ViewGroup parent, BadgeComponentItem info) {
        throw new UnsupportedOperationException("createShortcut");
    }

    public View createShortcut(BadgeComponentItem info) {
        return createShortcut(info, info.container);
    }

    public View createShortcut(BadgeComponentItem info, long previousId) {
        ViewGroup parent = (ViewGroup) beforeInputView.getChildAt(beforeInputView.getCurrentPage());
        return createShortcut(parent, info);
    }

    /** The view of a layout item (a built-in gadget); subclasses make it. */
    public View createLayoutItemView(ViewGroup parent, WidgetItemInfo item) {
        throw new UnsupportedOperationException("createLayoutItemView");
    }

    public void addLayoutItem(WidgetItemInfo item) {
        ViewGroup parent = (ViewGroup) beforeInputView.getChildAt(beforeInputView.getCurrentPage());
        View view = createLayoutItemView(parent, item);
        addInScreen(view, item.container, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
    }

    public void addLayoutItemToScreen(WidgetItemInfo item, long container, long screenId, int cellX, int cellY) {
        addItemToScreen(item, container, screenId, cellX, cellY);
    }

    /** Makes the item's view and puts it on its cell. */
    public void addItemToScreen(BadgeNode item, long container, long screenId, int cellX, int cellY) {
        View view;
        if (item instanceof FolderInfo) {
            CellLayout layout = getCellLayout(container, screenId);
            view = FolderIcon.createIcon(R.layout.folder_icon, this, layout, (FolderInfo) item, dragController);
        } else if (item.itemType == 4) {
            // an app's widget, bound to its id
            int id = ((WidgetItemInfo) item).appWidgetId;
            view = appWidgetHost.createView(this, id, AppWidgetManager.getInstance(this).getAppWidgetInfo(id));
            view.setTag(item);
        } else if (item instanceof WidgetItemInfo) {
            view = createLayoutItemView((ViewGroup) beforeInputView.getChildAt(beforeInputView.getCurrentPage()), (WidgetItemInfo) item);
        } else if (item instanceof BadgeComponentItem) {
            view = createShortcut((BadgeComponentItem) item);
        } else {
            return;
        }
        addInScreen(view, container, screenId, cellX, cellY, item.spanX, item.spanY);
    }

    /** The layout of the dock (container -101) or of the page with the screen id. */
    public CellLayout getCellLayout(long container, long screenId) {
        if (container == BadgeNode.CONTAINER_HOTSEAT) {
            return hotseat.getLayout();
        }
        CellLayout layout = beforeInputView.getScreenWithId(screenId);
        return layout != null ? layout : beforeInputView.insertNewScreen(screenId);
    }

    /** Puts the view on its cells of the dock or a page. */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        CellLayout layout = getCellLayout(container, screenId);
        if (container == BadgeNode.CONTAINER_HOTSEAT) {
            x = (int) screenId;
            y = 0;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        Object tag = child.getTag();
        int id = tag instanceof BadgeNode ? (int) ((BadgeNode) tag).id : View.NO_ID;
        if (!layout.addViewToCellLayout(child, -1, id, lp, true)) {
            int[] cell = new int[2];
            if (layout.findCellForSpan(cell, spanX, spanY)) {
                lp.cellX = cell[0];
                lp.cellY = cell[1];
                layout.addViewToCellLayout(child, -1, id, lp, true);
            }
        }
        if (!(child instanceof FolderIcon)) {
            child.setOnClickListener(this);
        }
        child.setOnLongClickListener(this);
    }

    public void addInScreenAnimated(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        addInScreen(child, container, screenId, x, y, spanX, spanY);
        child.setAlpha(0f);
        child.animate().alpha(1f).setDuration(videoContainer).start();
    }

    /** A new folder on the cell, saved to the database. */
    public FolderIcon addFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setTitle(getString(R.string.folder_name));
        LauncherModel.addItemToDatabase(this, folderInfo, container, screenId, cellX, cellY);
        folders.put(folderInfo.id, folderInfo);
        FolderIcon icon = FolderIcon.createIcon(R.layout.folder_icon, this, layout, folderInfo, dragController);
        addInScreen(icon, container, screenId, cellX, cellY, 1, 1);
        return icon;
    }

    // ---- clicks ----

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /** Starts what the clicked view stands for; true when it was handled. */
    public boolean handleClick(View v) {
        if (launcherCallbacks != null) {
            launcherCallbacks.onViewClicked(v);
        }
        closePopup(); // a tap on a row of the shortcuts menu
        if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
            return true;
        }
        Object tag = v.getTag();
        if (tag instanceof DeepShortcutsContainer.SystemShortcutInfo && getString(R.string.deep_shortcuts_system_widgets)
                .equals(((DeepShortcutsContainer.SystemShortcutInfo) tag).getLabel())) {
            ((DeepShortcutsContainer) v.getParent().getParent()).hidePopup();
            showWorkspace(false);
            showWidgetsView(true);
            return true;
        }
        if (tag instanceof BadgeComponentItem) {
            BadgeComponentItem item = (BadgeComponentItem) tag;
            if (item.itemType == -12) {
                showAppsView(true);
                return true;
            }
            Intent intent = item.getIntent();
            if (item.allocationId != -1 && intent != null && intent.getData() != null) {
                // the launcher's own icons open its pages through their xapus:// links
                return app.launcher.DeepLinkRouter.routeUri(this, intent.getData(), null);
            }
            if (intent != null) {
                return startActivitySafely(v, intent, tag);
            }
        }
        return false;
    }

    /** Starts the intent; false (with a message) when no app can take it. */
    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (tag instanceof BadgeComponentItem && ((BadgeComponentItem) tag).itemType == 6) {
                // a deep shortcut: LauncherApps starts it as its app defined it
                AppEnvironment.getInstance().getShortcutManager().startShortcut(intent.getPackage(),
                        intent.getStringExtra("shortcut_id"), null, null, ((BadgeComponentItem) tag).user.getUserHandle());
            } else {
                startActivity(intent);
            }
            if (launcherCallbacks != null) {
                launcherCallbacks.onItemClicked(tag);
            }
            if (tag instanceof BadgeComponentItem && intent.getComponent() != null && shortcutMenuBar != null) {
                shortcutMenuBar.recordLaunch(intent.getComponent(), System.currentTimeMillis(), false);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (dragController.isDragging() || !isDraggingEnabled() || !isWorkspaceVisible() || beforeInputView.isSwitchingState()) {
            return false;
        }
        if (launcherCallbacks != null) {
            launcherCallbacks.onViewLongClicked(v);
        }
        if (v.getTag() instanceof BadgeNode) {
            DragOptions options = new DragOptions();
            // the app's shortcuts menu, as the drawer shows it; the drag then waits for the finger to move
            DeepShortcutsContainer menu = v instanceof ChessView && ((ChessView) v).hasShortcuts(0)
                    ? DeepShortcutsContainer.show((ChessView) v, v, 0) : null;
            if (menu != null) {
                options.dragCallback = menu.createDragCallback(null);
                options.autoStart = false;
            }
            beforeInputView.startDrag(v, beforeInputView, options);
            return true;
        }
        return false;
    }

    // ---- folders ----

    public void openFolder(FolderIcon folderIcon) {
        Folder folder = folderIcon.getFolder();
        if (!(folder instanceof FolderView) || openFolder == folder) {
            return;
        }
        closeFolder();
        openFolder = (FolderView) folder;
        folder.getInfo().expanded = true;
        folder.ensureLayoutParams(); // the drag layer's own params, before it adds the folder
        if (folder.getParent() == null) {
            channelAdapter.addView(folder);
        }
        folder.animateOpen();
        setState(HintListener.FOLDER);
        onFolderOpened(folder);
    }

    public void onFolderOpened(Folder folder) {
    }

    public void closeFolder() {
        if (openFolder != null) {
            closeFolder(openFolder);
        }
    }

    public void closeFolder(FolderView folder) {
        folder.getInfo().expanded = false;
        folder.animateClose();
        if (openFolder == folder) {
            openFolder = null;
        }
        if (state == HintListener.FOLDER) {
            setState(HintListener.WORKSPACE);
        }
    }

    /** The folder with the id, among the bound ones. */
    public FolderInfo getFolder(long id) {
        return folders.get(id);
    }

    // ---- binding (LauncherModel.Callbacks) ----

    @Override
    public void startBinding() {
        binding = true;
        beforeInputView.removeAllScreens();
        hotseat.getLayout().getShortcutsAndWidgets().removeAllViews();
        hotseat.getLayout().setGridSize(hotseat.getLayout().getCountX(), hotseat.getLayout().getCountY());
        folders.clear();
    }

    @Override
    public void bindScreens(ArrayList<Long> screenIds) {
        for (long id : screenIds) {
            beforeInputView.insertNewScreen(id);
        }
        onPagesBound();
    }

    /** Called once the pages exist. */
    public void onPagesBound() {
    }

    @Override
    public void bindItems(List<BadgeNode> items) {
        for (BadgeNode item : items) {
            if (item instanceof FolderInfo) {
                folders.put(item.id, (FolderInfo) item);
            }
            addItemToScreen(item, item.container, item.screenId, item.cellX, item.cellY);
        }
    }

    @Override
    public void finishBindingItems() {
        binding = false;
        onWorkspaceReady();
        if (launcherCallbacks != null) {
            launcherCallbacks.onBindingFinished();
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AllAppsEntry> apps) {
        if (appsView != null) {
            appsView.setApps(apps);
        }
        if (launcherCallbacks != null) {
            launcherCallbacks.bindAllApplications(apps);
        }
    }

    @Override
    public void bindAppsAdded(ArrayList<Long> newScreens, ArrayList<BadgeNode> items,
                              ArrayList<BadgeNode> appWidgets, ArrayList<AllAppsEntry> apps) {
        if (newScreens != null) {
            for (long id : newScreens) {
                beforeInputView.insertNewScreen(id);
            }
        }
        if (items != null) {
            bindItems(items);
        }
        if (apps != null && appsView != null) {
            appsView.addApps(apps);
        }
    }

    @Override
    public void bindAppsUpdated(ArrayList<AllAppsEntry> apps) {
        if (appsView != null) {
            appsView.updateApps(apps);
        }
    }

    @Override
    public void bindAppsChanged(ArrayList<String> packageNames, ArrayList<AllAppsEntry> apps,
                                ChangeSource source, int op) {
        if (appsView != null && apps != null) {
            if (op == LauncherModel.OP_REMOVE) {
                appsView.removeApps(apps);
            } else {
                appsView.updateApps(apps);
            }
        }
        if (op == LauncherModel.OP_REMOVE && packageNames != null) {
            removeItemsOfPackages(packageNames);
        }
    }

    /** Removes the views of the packages' shortcuts from the pages and the dock. */
    private void removeItemsOfPackages(List<String> packageNames) {
        ArrayList<CellLayout> layouts = new ArrayList<>();
        for (int i = 0; i < beforeInputView.getChildCount(); i++) {
            layouts.add((CellLayout) beforeInputView.getChildAt(i));
        }
        layouts.add(hotseat.getLayout());
        for (CellLayout layout : layouts) {
            for (int i = layout.getShortcutsAndWidgets().getChildCount() - 1; i >= 0; i--) {
                View child = layout.getShortcutsAndWidgets().getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof BadgeComponentItem
                        && packageNames.contains(((BadgeComponentItem) tag).packageName)) {
                    layout.removeViewFromCells(child);
                }
            }
        }
    }
}
