/*
 * Shows a full-screen picker for a folder's apps. It builds one unselected SelectableApp per app
 * entry of the paged app list, wraps the initial BadgeComponentItems as selected ones, and hands
 * both to AddIconFolderAdapter in a four-column grid. Confirm reports the still-selected items to
 * OnAppsSelectedListener and then dismisses; close only dismisses. The attached flag, set in
 * onCreate and cleared in dismiss, makes the receiver and package listener unregister once and
 * keeps reloadApps and onPackageRemoved idle before creation and after dismissal. A blurred
 * background drawable is applied later through BackgroundHandler.
 */
package app.launcher;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.project_xal.launcher.LauncherActivity;

import java.util.ArrayList;
import java.util.List;

public class AddIconFolderDialog extends Dialog implements View.OnClickListener, PackageChangeListener {
    private LauncherActivity activity;
    /**
     * Apps already chosen when the dialog opens; onCreate wraps them as pre-selected items.
     */
    private List<BadgeComponentItem> initialApps;
    private RecyclerView recyclerView;
    PageHost appLoader;
    /**
     * The same list is reused across reloads: reloadApps clears and refills it, and the adapter
     * holds this same list.
     */
    private ArrayList<SelectableApp> appItems = new ArrayList<>();
    private ArrayList<SelectableApp> initialItems = new ArrayList<>();
    private AddIconFolderAdapter adapter;
    private LinearLayout container;
    private Handler handler;
    private BroadcastReceiver closeReceiver;
    private ImageView closeButton;

    private TextView statusText;
    private TextView confirmButton;

    public OnAppsSelectedListener listener;
    private boolean attached;

    public interface OnAppsSelectedListener {
        void onAppsSelected(ArrayList<BadgeComponentItem> appItems);
    }

    /**
     * Only stores the arguments. Views, item lists and registrations are built in onCreate.
     */
    public AddIconFolderDialog(LauncherActivity activity, List<BadgeComponentItem> initialCounts) {
        super(activity, 2131820771);
        this.activity = activity;
        this.initialApps = initialCounts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492914);

        this.container = (LinearLayout) findViewById(R.id.container);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        this.closeButton = (ImageView) findViewById(R.id.close);
        this.confirmButton = (TextView) findViewById(R.id.confirm);
        this.statusText = (TextView) findViewById(R.id.statusText);

        this.closeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.statusText.setVisibility(View.INVISIBLE);

        Window window = getWindow();
        window.setWindowAnimations(2131821176);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Hands BackgroundHandler to the blur helper. The handler applies a drawable delivered by
        // message to the container.
        registerHandler();

        appLoader = new PageHost(this.activity);
        appLoader.setApps(AppListManager.getInstance().getItems());

        // Only app entries become selectable, and each starts out unselected.
        for (PageHost.PageItem item : appLoader.getPages()) {
            if (item.viewType == PageHost.TYPE_APP) {
                final SelectableApp selectableApp = new SelectableApp();
                selectableApp.setInfo(item.appEntry.makeShortcut());
                selectableApp.setSelected(false);

                appItems.add(selectableApp);
            }
        }

        // Initial apps are wrapped as selected so the adapter can seed both its current and
        // initial selections from them.
        for (BadgeComponentItem app : initialApps) {
            final SelectableApp selectableApp = new SelectableApp();
            selectableApp.setInfo(app);
            selectableApp.setSelected(true);

            initialItems.add(selectableApp);
        }

        // The adapter copies initialItems but keeps appItems by reference.
        adapter = new AddIconFolderAdapter(this, activity, appItems, initialItems);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));

        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AddIconFolderDialog.this.dismiss();
            }
        };
        // attached is set before registering so that dismiss, which checks it, will unregister the
        // receiver.
        attached = true;
        this.activity.registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        PackageCache.getInstance(this.activity).addListener(this);
    }

    /**
     * Rebuilds the selectable list from a new app list the same way onCreate does, with every
     * entry unselected. The adapter's selection lists are untouched, so picks reappear on rebind
     * when title and class still match. Ignored before onCreate and after dismiss.
     */
    public void reloadApps(ArrayList<AllAppsEntry> apps) {
        if (!attached) {
            return;
        }
        appItems.clear();
        if (appLoader != null) {
            appLoader.setApps(apps);
            for (PageHost.PageItem item : appLoader.getPages()) {
                if (item.viewType == PageHost.TYPE_APP) {
                    final SelectableApp selectableApp = new SelectableApp();
                    selectableApp.setInfo(item.appEntry.makeShortcut());
                    selectableApp.setSelected(false);
                    appItems.add(selectableApp);
                }
            }
        }
        if (adapter != null) {
            adapter.setItems(appItems);
        }
    }

    public TextView getStatusText() {
        return statusText;
    }

    /**
     * super.dismiss runs on every call. The receiver and package listener are released only on the
     * first call after onCreate, because attached is cleared here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (attached) {
            attached = false;
            if (activity != null && closeReceiver != null) {
                activity.unregisterReceiver(closeReceiver);
            }
            PackageCache.getInstance(this.activity).removeListener(this);
        }
    }

    private void registerHandler() {
        handler = new BackgroundHandler(this.activity);
        AppEnvironment.getInstance().getBlurHelper().blur(handler, WallpaperBlur.DEFAULT_OPTIONS);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the selection before dismissing, so the listener sees the adapter's
        // final state.
        switch (v.getId()) {
            case R.id.close:
                DialogUtils.dismissSafely(this);
                break;
            case R.id.confirm:
                submitSelection();
                DialogUtils.dismissSafely(this);
                break;
            default:
                break;
        }
    }

    /**
     * Reports only items whose flag is still set, in the order they entered the adapter's list,
     * with initial picks first. With nothing selected the listener gets an empty list; without a
     * listener nothing is sent.
     */
    private void submitSelection() {
        ArrayList<BadgeComponentItem> apps = new ArrayList<>();
        List<SelectableApp> selectedList = adapter.getSelectedItems();
        if (selectedList != null && selectedList.size() > 0) {
            for (SelectableApp item : selectedList) {
                if (item.isSelected()) {
                    apps.add(item.getInfo());
                }
            }
        }
        if (listener != null) {
            listener.onAppsSelected(apps);
        }
    }

    public void setListener(OnAppsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only package removals are acted on; these other package callbacks are left empty.
     */
    @Override
    public void onPackageAdded(String packageName, ChangeSource sender) {
    }

    @Override
    public void onPackageChanged(String packageName, ChangeSource sender) {
    }

    @Override
    public void onPackagesAvailable(String[] packages, ChangeSource sender, boolean replacing) {
    }

    @Override
    public void onPackagesUnavailable(String[] packages, ChangeSource sender, boolean replacing) {
    }

    /**
     * A removed package is dropped from the adapter's selected and initial lists. The grid
     * itself is not rebuilt here.
     */
    @Override
    public void onPackageRemoved(String packagerName, ChangeSource sender) {
        if (!attached) {
            return;
        }
        if (adapter != null) {
            adapter.removePackage(packagerName);
        }
    }

    /**
     * Sets a non-null drawable from a message with the one recognised what code as the container's
     * background. Other messages and null drawables are ignored, and the activity argument is not
     * used.
     */
    class BackgroundHandler extends WeakHandler<LauncherActivity> {
        BackgroundHandler(LauncherActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(LauncherActivity activity, Message msg) {
            if (msg.what == 15401137) {
                Drawable drawable = (Drawable) msg.obj;
                if (drawable == null) {
                    return;
                }
                AddIconFolderDialog.this.container.setBackgroundDrawable(drawable);
            }
        }
    }
}
