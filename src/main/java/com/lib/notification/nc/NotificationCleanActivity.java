/*
 * Lists the notifications collected by NotifyManager and lets the user open them, swipe them away
 * or clean them all, then shows a result page after the clean animation. onCreate redirects to
 * NCIntroActivity and finishes unless notification access is enabled and the guide has been shown;
 * in that case onStart, onResume, onStop and onDestroy return early. The recycler view is fed
 * through recyclerCallback: onLoad wraps each showable NotificationInfo, onCountChanged updates
 * labels and visibility, and onItemRemoved deletes the item from the store. The clean button sets
 * the cleaning flags, resets the list through uiHandler, clears the store on a background executor
 * and plays NCAnimView. When the animation ends, it shows the result and sets finishPending, so
 * onStop closes the screen.
 */
package com.lib.notification.nc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.notification.nc.setting.NotificationCleanSettingActivity;
import com.lib.notification.nc.view.NCAnimView;
import com.lib.notification.nc.view.recycler.CommonRecyclerViewForActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.launcher.AppResources;
import app.launcher.CleanViewHolderFactory;
import app.launcher.CloseDialogMonitor;
import app.launcher.DefaultRecyclerCallback;
import app.launcher.DeviceUtil;
import app.launcher.RecyclerListItem;
import app.launcher.ListItemTouchCallback;
import app.launcher.NotificationCleanData;
import app.launcher.NotificationCleanViewHolder;
import app.launcher.NotificationEventSender;
import app.launcher.NotificationInfo;
import app.launcher.NotificationKeys;
import app.launcher.NotificationSettingsChecker;
import app.launcher.NotificationSummaryHelper;
import app.launcher.NotifyManager;
import app.launcher.ResultHelper;
import app.launcher.SharedInstance;
import app.launcher.TaggedObject;
import app.launcher.TaskExecutor;
import org.greenrobot.eventbus.Subscribe;

public class NotificationCleanActivity extends AppCompatActivity implements View.OnClickListener, CloseDialogMonitor.CloseDialogListener {

    private NCAnimView animView;
    private TextView bottomButton, countText;
    private CommonRecyclerViewForActivity recyclerView;
    private CloseDialogMonitor notificationCleaner;
    private View settingButton;
    private View emptyView, bottomBar;

    private String fromSource = NotificationKeys.keyDesktop;
    /**
     * False when onCreate redirected to the intro; the lifecycle methods below then skip their
     * work, because no views or registrations were set up.
     */
    private boolean accessGranted;
    /**
     * True from the clean press until the clean animation ends; onBackPressed ignores back while
     * it is set.
     */
    private boolean cleaning;
    /**
     * Never cleared once set, so event 1001 stops reloading the list for the rest of this
     * activity's life.
     */
    private boolean cleanRequested;
    /**
     * Number of rows present when clean was pressed; it is passed to the result page.
     */
    private int cleanedCount = 0;
    /**
     * Set when the result page is shown; onStop then finishes this activity and resets the flag.
     */
    private boolean finishPending;

    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 is posted only by onCleanClicked; the null check stops it from acting when
            // views were never bound.
            if (msg.what == 0 && null != recyclerView) {
                recyclerView.reset();

                showCleanAnimation();
            }
        }
    };

    private NotificationCleanViewHolder.OnCleanItemClickListener itemClickListener = new NotificationCleanViewHolder.OnCleanItemClickListener() {
        @Override
        public void onItemClick(NotificationCleanData notificationData) {
            NotificationInfo notificationInfo = notificationData.info;
            try {
                // An explicit Intent is preferred over the PendingIntent. NEW_TASK is added to the
                // stored intent object itself, so the flag stays on it.
                if (null != notificationInfo.intent) {
                    notificationInfo.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(notificationInfo.intent);

                } else if (null != notificationInfo.pendingIntent) {
                    notificationInfo.pendingIntent.send();
                }

                // The row is removed only if launching succeeded; any exception skips the removal
                // and leaves the row in place.
                recyclerView.removeItem(notificationData);
            } catch (Exception e) {
            }
        }
    };

    private DefaultRecyclerCallback recyclerCallback = new DefaultRecyclerCallback() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(Activity activity, ViewGroup parent, int viewType) {
            return CleanViewHolderFactory.createCleanViewHolder(activity, parent, viewType);
        }

        // Builds one NotificationCleanData per showable item, all sharing itemClickListener, and
        // appends them to the list the recycler supplies.
        @Override
        public void onLoad(List<RecyclerListItem> dataItemList) {
            List<NotificationCleanData> list = new ArrayList<NotificationCleanData>();

            List<NotificationInfo> notificationInfoList = NotifyManager.getShowableItems();

            for (int i = 0; i < notificationInfoList.size(); i++) {
                NotificationCleanData clean = new NotificationCleanData();
                clean.info = notificationInfoList.get(i);
                clean.listener = itemClickListener;

                list.add(clean);
            }

            dataItemList.addAll(list);
        }

        @Override
        public void onCountChanged(int size) {
            if (null == recyclerView) {
                return;
            }

            // Called with the new row count. At 0 the list is hidden and the badge refreshed
            // before updateCounts switches to the empty view.
            if (size > 0) {
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                recyclerView.setVisibility(View.GONE);
                NotifyManager.refreshBadge(getApplicationContext());
            }

            // 可以清理的通知个数改变
            updateCounts(size);
        }

        @Override
        public void onItemRemoved(RecyclerListItem item) {
            // Every row is a NotificationCleanData built in onLoad, so the cast holds; the
            // matching entry is removed from the store as well.
            NotificationCleanData data = (NotificationCleanData) item;
            NotifyManager.removeItem(getApplicationContext(), data.info);
        }
    };

    public static void start(Context context, String from) {
        Intent starter = new Intent(context, NotificationCleanActivity.class);
        // NEW_TASK lets callers pass a non-Activity context, as NCIntroActivity does with its
        // application context.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseFrom(getIntent());

        // Both conditions are needed. NCIntroActivity sets the guide flag before starting this
        // screen, so once access is on the two screens do not send the user back and forth.
        accessGranted = NotificationSettingsChecker.isAccessEnabled(this) && NotificationSettingsChecker.isGuideShown(this);
        if (!accessGranted) {
            NCIntroActivity.start(NotificationCleanActivity.this, fromSource);
            finish();
            return;
        }

        setContentView(AppResources.layout.nm_activity_notification_clean);

        // Registered only when access was granted; onDestroy unregisters under the same condition.
        SharedInstance.getInstance().register(this);

        initViews();

        // Runs before onResume's first load, so the first-run notice is already in the store when
        // the list is filled.
        showOpenedNotice();

        ResultHelper.getInstance().init();
        DeviceUtil.prepare();
        NotifyManager.clearHistory();

        notificationCleaner = new CloseDialogMonitor(getApplicationContext());
        notificationCleaner.setListener(this);
        notificationCleaner.register();

        NotificationEventSender.sendEvent(NotificationKeys.keyNotificationCleaner, fromSource);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!accessGranted) {
            return;
        }

        DeviceUtil.setInForeground(true);
        NotificationSummaryHelper.cancelSummary(NotificationCleanActivity.this);
    }

    private void parseFrom(Intent intent) {
        if (null == intent) {
            return;
        }

        fromSource = intent.getStringExtra("from");
    }

    private void showOpenedNotice() {
        // On the first run only, a notice is added to the store with this app's package name as
        // both source and key; markFirstRun stops it from being added again.
        if (NotificationSettingsChecker.isFirstRun(getApplicationContext())) {
            NotificationSettingsChecker.markFirstRun(getApplicationContext());

            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.packageName = getPackageName();
            notificationInfo.text = getString(AppResources.string.notification_manager_string_opened_notification_clean_function_and_it_not_disturb_yo_anymore);
            notificationInfo.postTime = System.currentTimeMillis();
            notificationInfo.key = notificationInfo.packageName;
            notificationInfo.addFlags(1);

            NotifyManager.addItem(getApplicationContext(), notificationInfo);
        }
    }

    private void initViews() {
        bottomButton = findViewById(AppResources.id.notify_clean_bottom_btn);
        recyclerView = findViewById(AppResources.id.notify_clean_ryl);
        recyclerView.setCallback(recyclerCallback);
        countText = findViewById(AppResources.id.notify_clean_count);
        bottomBar = findViewById(AppResources.id.notify_clean_bottom_fl);
        emptyView = findViewById(AppResources.id.ll_empty);
        animView = findViewById(AppResources.id.nc_cover_layout);

        findViewById(AppResources.id.notify_clean_back).setOnClickListener(this);
        settingButton = findViewById(AppResources.id.notify_clean_setting);
        settingButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);

        ListItemTouchCallback touchCallback = new ListItemTouchCallback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                super.onSwiped(viewHolder, direction);

                if (null != recyclerView) {
                    // Removes the swiped row, notifies the adapter, then calls reportCount on the
                    // list.
                    recyclerView.removeItemAt(viewHolder.getAdapterPosition());
                    recyclerView.getAdapter().notifyItemRemoved(viewHolder.getAdapterPosition());
                    recyclerView.reportCount();
                }
            }
        };

        // Attaching the helper turns on swipe handling for the list through touchCallback.
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.notify_clean_bottom_btn) {
            onCleanClicked();

        } else
            if (id == AppResources.id.notify_clean_setting) {
            NotificationCleanSettingActivity.start(NotificationCleanActivity.this);

        } else if (id == AppResources.id.notify_clean_back) {
            onBackPressed();
        }
    }

    private void onCleanClicked() {
        // cleaning blocks back presses until the animation ends; cleanRequested stops event 1001
        // from refilling the list.
        cleaning = true;
        cleanRequested = true;
        if (null != recyclerView) {
            // Read before uiHandler resets the list, so it holds the count shown when clean was
            // pressed; for example, 7 rows give 7 on the result page.
            cleanedCount = recyclerView.getCurrentListSize();
            // The reset and the animation run on a later pass of the main looper, after this
            // method returns.
            uiHandler.sendEmptyMessage(0);
        }

        // The store is cleared through TaskExecutor while the animation plays.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NotifyManager.clearAll(getApplicationContext());
            }
        });

        ResultHelper.getInstance().hideResult();
    }

    private void showCleanAnimation() {
        NCAnimView.OnAnimEndListener animEndListener = new NCAnimView.OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                // Back presses are accepted again once the animation has ended.
                cleaning = false;
                if (!isFinishing()) {// show clean result page
                    startAccessRequest();
                }
            }
        };

        if (null != animView) {
            animView.setVisibility(View.VISIBLE);
            // The settings button stays hidden while the animation covers the list; onResume shows
            // it again.
            settingButton.setVisibility(View.GONE);
            animView.start(animEndListener, 0);
        }
    }

    private void updateCounts(int counts) {
        if (null == bottomButton || null == countText) {
            return;
        }

        // For example, a count of 3 gives both strings the argument "3". At 0 the bottom bar is
        // hidden, the empty view shown and the button text switched to the back label.
        if (counts > 0) {
            String str = String.format(Locale.US, getString(AppResources.string.notification_manager_string_clean_notification), String.valueOf(counts));
            bottomButton.setText(str);

            String useless = String.format(Locale.US, getString(AppResources.string.notification_manager_string_useless_notification), String.valueOf(counts));
            countText.setText(useless);

            bottomBar.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        } else {
            bottomButton.setText(getString(AppResources.string.notification_manager_string_back));

            bottomBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            countText.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onNotificationPosted(TaggedObject taggedObject) {
        final int type = taggedObject.type;

        switch (type) {
            // 1001 reloads the list unless a clean was requested, so notifications arriving after
            // a clean are not added to this screen; 1003 closes it.
            case 1001:
                if (null != recyclerView && !cleanRequested) {
                    recyclerView.requestLoad();
                }
                break;

            case 1003:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!accessGranted) {
            return;
        }

        // Each resume hides the animation view, shows the settings button again and reloads the
        // list from the store.
        animView.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);
        recyclerView.setActivity(NotificationCleanActivity.this);
        recyclerView.requestLoad();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!accessGranted) {
            return;
        }

        DeviceUtil.setInForeground(false);
        // After the result page has been shown, leaving this screen finishes it; the flag is then
        // reset.
        if (finishPending) {
            finish();
        }
        finishPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!accessGranted) {
            return;
        }

        SharedInstance.getInstance().unregister(this);
        // Dropping every pending message stops a queued reset from touching the views after
        // destruction.
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (null != notificationCleaner) {
            notificationCleaner.setListener(null);
            notificationCleaner.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the clean animation plays.
        if (cleaning) {
            return;
        }

        // If a dialog is pending, the result helper is cancelled and the access-notified flag
        // reset before finishing.
        if (NotificationSettingsChecker.isPendingDialog(NotificationCleanActivity.this)) {
            ResultHelper.getInstance().cancel(NotificationCleanActivity.this);
            NotificationSettingsChecker.setAccessNotified(NotificationCleanActivity.this, false);
        }

        finish();
    }

    private void startAccessRequest() {// 清理成功，显示清理结果页面
        // Shows the result for the cleaned count and sets finishPending, so onStop closes this
        // screen once it is covered or left.
        ResultHelper.getInstance().showResult(NotificationCleanActivity.this, cleanedCount, 308);
        finishPending = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent only updates the source tag; the list is reloaded by onResume.
        parseFrom(intent);
    }

    @Override
    public void onHomeKeyPressed() {
        // Pressing home detaches and unregisters the monitor, then finishes the screen.
        if (null != notificationCleaner) {
            notificationCleaner.setListener(null);
            notificationCleaner.unregister();
        }

        finish();
    }

    @Override
    public void onRecentAppsPressed() {

    }
}
