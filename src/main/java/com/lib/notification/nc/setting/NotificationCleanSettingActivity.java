/*
 * Shows a settings screen where the user turns notification cleaning on or off and chooses, for
 * each app, whether its notifications are allowed. The sticky-header list pulls its rows through
 * headerCallback.fillGroups, which makes loadAppList rebuild groupList and hand every app row to
 * the search bar. Search results replace the list on screen until the search is cleared, which
 * puts groupList back. Turning the master switch off goes through a confirmation dialog, and only
 * its confirm step stores the setting and calls NotifyManager.clearAll; turning it on takes effect
 * at once. A CloseDialogMonitor registered in onCreate finishes the screen when the home key is
 * pressed.
 */
package com.lib.notification.nc.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.notification.commonlib.customview.CommonSwitchButton;
import com.lib.notification.commonlib.customview.SearchBarLayout;
import com.lib.notification.nc.view.recycler.StickyHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.launcher.AppEntry;
import app.launcher.AppResources;
import app.launcher.ChildSettingItem;
import app.launcher.ChildViewHolder;
import app.launcher.CleanSettings;
import app.launcher.CloseDialogMonitor;
import app.launcher.DialogManager;
import app.launcher.DisableDialog;
import app.launcher.ExpandableGroup;
import app.launcher.ExpandableChild;
import app.launcher.ExpandableNode;
import app.launcher.SettingGroupItem;
import app.launcher.IgnoreAppsPrefs;
import app.launcher.IgnoreAppsStore;
import app.launcher.NotificationCleaner;
import app.launcher.NotifyManager;
import app.launcher.SettingViewHolderFactory;
import app.launcher.SharedInstance;
import app.launcher.TaggedObject;

public class NotificationCleanSettingActivity extends AppCompatActivity
        implements View.OnClickListener, CloseDialogMonitor.CloseDialogListener {

    private Context context;

    private StickyHeaderRecyclerView recyclerView;
    private CommonSwitchButton switchButton;
    private TextView statusText;
    private View titleBarLayout;
    private ImageView searchButton;
    private SearchBarLayout searchBarLayout;
    private CloseDialogMonitor presenter;
    private DisableDialog dialog;

    /**
     * Holds the full, unfiltered groups from the last loadAppList run. onSearchCleared puts this
     * list back on screen, so it must never be swapped for search results.
     */
    private final List<SettingGroupItem> groupList = new ArrayList<>();

    /**
     * Mirrors the stored CleanSettings flag. updateSwitchState reads it from storage; the switch
     * click and the dialog confirm write it. Child rows read it through isShadowVisible.
     */
    private boolean notificationEnabled = false;

    private StickyHeaderRecyclerView.HeaderCallback headerCallback = new StickyHeaderRecyclerView.HeaderCallback() {

        @Override
        public RecyclerView.ViewHolder createViewHolder(
                Context context, ViewGroup parent, int viewType) {
            return SettingViewHolderFactory.createViewHolder(
                    context, parent, viewType);
        }

        @Override
        public void fillGroups(List<ExpandableGroup> groups) {
            // Each fill re-reads the saved choices and the app list, replaces groupList, and then
            // copies the groups into the list the recycler view asked to fill.
            loadAppList();
            groups.addAll(groupList);
        }
    };
    private SearchBarLayout.SearchCallback searchCallback = new SearchBarLayout.SearchCallback() {
        @Override
        public void onSearchResults(List<ExpandableNode> list) {
            // A null result list gives an empty list on screen. Every node is cast to SettingGroupItem,
            // so the search bar must hand back only group nodes.
            List<ExpandableGroup> groups = new ArrayList<>();
            if (list != null) {
                for (ExpandableNode node : list) {
                    SettingGroupItem group = (SettingGroupItem) node;
                    group.callback = groupCallback;
                    // Search results are marked type 2, while loadAppList gives the allowed group
                    // 1 and the blocked group 0.
                    group.type = 2;
                    groups.add(group);
                }
            }
            if (recyclerView != null) {
                recyclerView.setItemList(groups);
                recyclerView.refresh();
            }
        }

        @Override
        public void onSearchCleared() {
            if (recyclerView != null) {
                recyclerView.setItemList(groupList);
                recyclerView.refresh();
            }
        }
    };
    private ChildViewHolder.ChildActionListener switchCallback
            = new ChildViewHolder.ChildActionListener() {
        @Override
        public void onChildClick(ChildViewHolder holder, ChildSettingItem item) {
            String packageName = item.key;
            String appName = item.label;
            boolean isChecked = item.checked;
            boolean newChecked = !isChecked;

            // The new state is saved before the row is redrawn, so the next loadAppList sorts the
            // app by it. Only this row's switch is updated here; the list is not rebuilt, so the
            // app stays in its current group until the next fill.
            IgnoreAppsPrefs.setIgnoredByUser(
                    getApplicationContext(), packageName, newChecked);
            if (holder != null) {
                holder.setSwitchChecked(newChecked);
            }
            // the toast is chosen by the state before the toggle
            showStatusToast(isChecked, appName);
        }

        @Override
        public boolean isShadowVisible() {
            // This is true exactly while cleaning is switched off, so rows change with the master
            // switch once the list is refreshed.
            return !notificationEnabled;
        }
    };
    private SettingGroupItem.GroupCallback groupCallback = new SettingGroupItem.GroupCallback() {
        @Override
        public void onGroupChanged(SettingGroupItem group) {
            if (recyclerView != null) {
                recyclerView.refresh();
            }
        }
    };
    private DisableDialog.Callback dialogCallback = new DisableDialog.Callback() {
        @Override
        public void onCancel() {
            DialogManager.dismiss(dialog);
        }

        @Override
        public void onConfirm() {
            if (switchButton != null) {
                switchButton.setChecked(false, true);
            }
            DialogManager.dismiss(dialog);
            notificationEnabled = false;
            CleanSettings.setEnabled(getApplicationContext(), notificationEnabled);
            refreshList();
            updateStatusText();

            NotifyManager.clearAll(getApplicationContext());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.nm_activity_notification_clean_setting);

        context = getApplicationContext();

        // initViews must run before updateSwitchState, which returns early without the switch view
        // and so leaves notificationEnabled false.
        initViews();
        updateSwitchState();
        // The search bar is set up before initLayout, so a fill made during layout can hand it the
        // apps; updateSearchApps skips the search bar while it is still null.
        initSearchViews();

        if (recyclerView != null) {
            recyclerView.initLayout();
        }

        // The monitor is unregistered in onHomeKeyPressed or, failing that, in onDestroy.
        presenter = new CloseDialogMonitor(getApplicationContext());
        presenter.setListener(this);
        presenter.register();

    }

    /**
     * Reads the stored flag and sets the switch to it with false as the second argument, unlike
     * the user paths, which pass true.
     */
    private void updateSwitchState() {
        if (switchButton == null) {
            return;
        }
        notificationEnabled = CleanSettings.isEnabled(getApplicationContext());
        switchButton.setChecked(notificationEnabled, false);
        updateStatusText();
    }

    private void initViews() {
        // None of these lookups is null-checked before use, so the layout must contain every one
        // of these ids or onCreate throws.
        recyclerView = findViewById(AppResources.id.notify_clean_setting_list_view);
        recyclerView.setCallback(headerCallback);

        statusText = findViewById(AppResources.id.notify_clean_setting_status);
        switchButton = findViewById(AppResources.id.notify_clean_setting_switchbutton);

        findViewById(AppResources.id.notify_clean_back).setOnClickListener(this);

        switchButton.setOnClickListener(this);
    }

    private void initSearchViews() {
        titleBarLayout = findViewById(AppResources.id.notify_clean_title_bar_layout);
        searchButton = findViewById(AppResources.id.notify_clean_setting_search);
        searchBarLayout = findViewById(AppResources.id.notify_clean_setting_search_layout);
        searchBarLayout.setSearchCallback(searchCallback);
        searchBarLayout.setAnchorViews(titleBarLayout, null);

        searchButton.setOnClickListener(this);
    }

    /**
     * A null or empty app name shows no toast. Otherwise, a false isChecked picks the blocked
     * string and a true one picks the not-blocked string, and the name is put into it with
     * Locale.US formatting.
     */
    private void showStatusToast(boolean isChecked, CharSequence appName) {
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        String format;
        if (!isChecked) {
            format = String.format(Locale.US,
                    getString(AppResources.string.notification_manager_string_single_apps_blocked), appName);
        } else {
            format = String.format(Locale.US,
                    getString(AppResources.string.notification_manager_string_single_apps_not_blocked), appName);
        }
        NotificationCleaner.getInstance().showToast(this, format);
    }

    private void refreshList() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    //处理页面展示数据和布局
    private void loadAppList() {
        // Sorts every app from NotificationCleaner into an allowed group and a blocked group. A
        // saved user choice wins over the default ignore list. For example, a saved 0 means
        // blocked and a saved 1 means allowed. With no saved entry, the app is blocked only if
        // IgnoreAppsStore lists it. Any other saved value matches no case and leaves the app
        // allowed.
        final List<SettingGroupItem> groups = new ArrayList<>();

        // key: package name, value: saved switch state
        final Map<String, Integer> statusMap = IgnoreAppsPrefs.getAllIgnoredByUser(getApplicationContext());
        final List<String> alwaysForbidList = IgnoreAppsStore.getIgnoreList(getApplicationContext());

        List<ChildSettingItem> appList = new ArrayList<ChildSettingItem>();
        List<ChildSettingItem> allowedList = new ArrayList<ChildSettingItem>();
        List<ChildSettingItem> forbidenedList = new ArrayList<ChildSettingItem>();

        // Every AppEntry label is cast to String, so a label of another CharSequence type throws
        // ClassCastException here.
        List<AppEntry> appEntryList = NotificationCleaner.getInstance().getNotifications(context);

        for (AppEntry appEntry : appEntryList) {

            ChildSettingItem item = new ChildSettingItem();
            item.key = appEntry.packageName;
            item.label = (String) appEntry.label;
            item.icon = appEntry.icon;
            appList.add(item);
        }


        // Fresh items are built here so that each row carries switchCallback as its click
        // listener.
        for (ChildSettingItem packageItem : appList) {
            ChildSettingItem item = new ChildSettingItem();
            item.clickListener = switchCallback;
            item.key = packageItem.key;
            item.label = packageItem.label;
            item.icon = packageItem.icon;

            boolean isAllowed = true;
            int status = -1;
            if (statusMap != null && statusMap.containsKey(item.key)) {
                status = statusMap.get(item.key);

            }
            switch (status) {
                case -1:
                    isAllowed = !alwaysForbidList.contains(item.key);
                    break;
                case 0:
                    isAllowed = false;
                    break;
                case 1:
                    isAllowed = true;
                    break;
            }
            item.checked = isAllowed;

            if (isAllowed) {
                allowedList.add(item);
            } else {
                forbidenedList.add(item);
            }
        }

        // An empty group is left out entirely, and the allowed group always comes before the
        // blocked one. For example, with 3 allowed apps and none blocked, the list holds a single
        // type 1 group.
        if (!allowedList.isEmpty()) {
            SettingGroupItem allowedApps = new SettingGroupItem();
            allowedApps.callback = groupCallback;
            allowedApps.type = 1;
            allowedApps.children.clear();
            allowedApps.children.addAll(allowedList);
            groups.add(allowedApps);
        }
        if (!forbidenedList.isEmpty()) {
            SettingGroupItem forbidenApps = new SettingGroupItem();
            forbidenApps.callback = groupCallback;
            forbidenApps.type = 0;
            forbidenApps.children.clear();
            forbidenApps.children.addAll(forbidenedList);
            groups.add(forbidenApps);
        }

        // The search bar is given the new rows before groupList is replaced, so searches and the
        // cleared state both use the same fresh items.
        updateSearchApps(groups);

        groupList.clear();
        groupList.addAll(groups);
    }

    /**
     * Flattens all children in group order, so allowed apps come before blocked ones in the search
     * bar's list.
     */
    private void updateSearchApps(List<SettingGroupItem> groups) {
        List<ExpandableChild> nodes = new ArrayList<>();
        for (SettingGroupItem group : groups) {
            List<ChildSettingItem> children = group.getChildren();
            for (ChildSettingItem item : children) {
                nodes.add(item);
            }
        }
        if (searchBarLayout != null) {
            searchBarLayout.setApps(nodes);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.id.notify_clean_back) {
            onBackPressed();
        } else if (viewId == AppResources.id.notify_clean_setting_switchbutton) {
            if (switchButton != null) {
                // The switch state is read as the click arrives. If it is on, only the dialog
                // opens, and nothing changes until onConfirm. If it is off, cleaning is enabled,
                // stored and shown at once.
                if (switchButton.isChecked()) {
                    showDisableDialog();
                } else {
                    notificationEnabled = true;
                    CleanSettings.setEnabled(getApplicationContext(), notificationEnabled);
                    switchButton.setChecked(true, true);
                    refreshList();
                    updateStatusText();
                }
            }
        } else if (viewId == AppResources.id.notify_clean_setting_search) {
            if (searchBarLayout != null) {
                searchBarLayout.toggleSearchBar(true);
            }
        }
    }

    private void updateStatusText() {
        if (statusText != null) {
            statusText.setText(getString(
                    notificationEnabled ? AppResources.string.string_on : AppResources.string.string_off));
        }
    }

    /**
     * Does nothing for a null context. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
     * started from a context that is not an Activity, so the flag is added only in that case.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, NotificationCleanSettingActivity.class);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    private void showDisableDialog() {
        // Any showing copy is dismissed first. The dialog is built once and reused, so its message
        // keeps the badge text read on the first show.
        DialogManager.dismiss(dialog);
        if (dialog == null) {
            dialog = new DisableDialog(this);
            dialog.setCallback(dialogCallback);
            dialog.setTitle(getString(AppResources.string.notification_manager_string_disabled));
            dialog.setNegativeText(getString(AppResources.string.notification_manager_string_continue_use));
            String brand = NotifyManager.getBadgeText(getApplicationContext());
            String msg = String.format(Locale.US,
                    getString(AppResources.string.notification_manager_string_haved_stop_useless_notification_want_disable_it),
                    "<font color='#FC4366'>" + brand + "</font>");
            dialog.setMessage(Html.fromHtml(msg));
        }
        DialogManager.show(dialog);

    }

    @Override
    public void onBackPressed() {
        // An open search bar takes the back press and only closes; the screen stays.
        if (searchBarLayout != null) {
            boolean isHandle = searchBarLayout.hideIfVisible();
            if (isHandle) {
                return;
            }
        }
        super.onBackPressed();
        //存在开关没打开，用户界面点了页面返回
        boolean isEnable = CleanSettings.isEnabled(getApplicationContext());
        if (!isEnable) {
            NotificationCleaner.getInstance().openAccessSettings(getApplicationContext());
            SharedInstance.getInstance().post(new TaggedObject(1003));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // This unregister covers exits other than the home key; after onHomeKeyPressed it runs a
        // second time on the same monitor.
        if (presenter != null) {
            presenter.unregister();
        }
        super.onDestroy();
    }

    /**
     * The home key unregisters the monitor and closes this screen.
     */
    @Override
    public void onHomeKeyPressed() {
        if (presenter != null) {
            presenter.unregister();
        }
        finish();
    }

    @Override
    public void onRecentAppsPressed() {

    }
}
