/*
 * Mirrors posted status-bar notifications into the launcher once a cleaner config and the clean
 * setting are both enabled. onNotificationPosted retries initialize and bindToService on every
 * call, then parseNotification turns the notification into a NotificationInfo, and the pair goes
 * to NotificationHandler as a message. The handler runs the cleaner check, stores items that carry
 * the flag bit, and posts TaggedObject events on SharedInstance. onEventMainThread answers type 2
 * events by cancelling a notification key and type 4 events by replaying all active non-ongoing
 * notifications through the same path.
 */
package com.lib.notification.service;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.launcher.LauncherApp;
import app.launcher.AppLabelHelper;
import app.launcher.CleanSettings;
import app.launcher.NotificationInfo;
import app.launcher.NotificationSummaryHelper;
import app.launcher.NotifyManager;
import app.launcher.ModuleRegistry;
import app.launcher.NotificationCleaner;
import app.launcher.SharedInstance;
import app.launcher.TaggedObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class NLService extends NotificationListenerService {

    /**
     * Static, so other code can see whether a listener instance exists; it is set in onCreate and
     * cleared in onDestroy.
     */
    public static boolean running = false;

    /**
     * Created with the no-argument Handler constructor during construction, so messages run on the
     * thread that built the service.
     */
    private final Handler handler = new NotificationHandler();
    private Context appContext;
    /**
     * Per-instance guard, so the access broadcast goes out at most once for each service instance.
     */
    private boolean accessSent = false;
    private boolean initialized = false;
    /**
     * Starts true so the first bindToService may bind; it turns true again when the bound service
     * disconnects, and the next posted notification rebinds.
     */
    private boolean unbound = true;
    private boolean screenOn = true;

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            unbound = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            unbound = true;
        }
    };

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before initialize, which passes appContext to CleanSettings.isEnabled.
        appContext = this.getApplicationContext();
        running = true;
        this.initialize();
        this.bindToService();
    }

    private void initialize() {
        if (initialized) {
            return;
        }
        // Each early return leaves initialized false, so a later onNotificationPosted tries again;
        // enabling the setting afterwards takes effect on the next notification.
        NotificationCleaner.Config g = ModuleRegistry.getConfig();
        if (g == null || g.getServiceClass() == null) {
            return;
        }
        if (!g.isCleanerEnabled(this)) {
            return;
        }
        if (!CleanSettings.isEnabled(appContext)) {
            return;
        }
        // Registers this instance with SharedInstance so the @Subscribe method can receive
        // TaggedObject events.
        SharedInstance.getInstance().register(this);
        this.registerScreenReceiver();
        initialized = true;
    }

    private void bindToService() {
        // Binding needs a successful initialize, because the target class comes from the same
        // config that initialize checked.
        if (!initialized || !unbound) {
            return;
        }
        Intent i = new Intent(this, ModuleRegistry.getConfig().getServiceClass());
        bindService(i, connection, Context.BIND_AUTO_CREATE);
        // Cleared at once rather than waiting for onServiceConnected, so notifications that arrive
        // before the connection callback do not bind a second time.
        unbound = false;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        if (!accessSent) {
            accessSent = true;
            Intent intent = new Intent();
            // Restricted to this app's own package, so only its receivers get the signal that
            // notification access is active.
            intent.setAction("BROADCAST_NOTIFICATION_ACCESS_ENABLED");
            intent.setPackage(getApplicationContext().getPackageName());
            getApplicationContext().sendBroadcast(intent);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onNotificationPosted(StatusBarNotification sbn) {
        this.initialize();
        this.bindToService();
        // Notifications are dropped, not queued, while the config or setting is off.
        if (!initialized) {
            return;
        }
        NotificationInfo info = this.parseNotification(sbn);
        if (info == null) {
            return;
        }
        // What 1 is the only code NotificationHandler acts on; the info goes in value and the sbn
        // in extra, matching the casts in handleMessage.
        handler.obtainMessage(1, new TaggedObject(5, info, sbn)).sendToTarget();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private NotificationInfo parseNotification(StatusBarNotification sbn) {
        if (sbn == null) {
            return null;
        }
        Notification n = sbn.getNotification();
        NotificationInfo info = new NotificationInfo();
        info.packageName = sbn.getPackageName();
        info.postTime = sbn.getPostTime();
        if (n != null) {
            // Ongoing notifications yield null and never reach the handler.
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                return null;
            }

            Bundle e = NotificationCompat.getExtras(n);
            info.tickerText = n.tickerText;
            info.pendingIntent = n.contentIntent;

            if (e != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    CharSequence t = e.getCharSequence(Notification.EXTRA_TITLE);
                    if (t != null) {
                        info.title = t.toString();
                    } else {
                        info.title = e.getString(Notification.EXTRA_TITLE);
                    }
                    CharSequence ct = e.getCharSequence(Notification.EXTRA_TEXT);
                    if (ct != null) {
                        info.text = ct.toString();
                    } else {
                        try {
                            info.text = e.getString(Notification.EXTRA_TEXT);
                        } catch (Exception ignore) {
                        }
                    }
                    // Inbox-style fallback: with EXTRA_TEXT absent and text lines ["A", "B"], the
                    // last line gives info.text = "B".
                    if (TextUtils.isEmpty(info.text)) {
                        CharSequence[] charSequences = e.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                        if (charSequences != null && charSequences.length > 0) {
                            CharSequence charSequence = charSequences[(charSequences.length - 1)];
                            if (charSequence instanceof SpannableString) {
                                info.text = ((SpannableString) charSequence).toString();
                            } else {
                                try {
                                    info.text = (String) charSequences[(charSequences.length - 1)];
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                }

                CharSequence csSelfDisplayName = e.getCharSequence(Notification.EXTRA_SELF_DISPLAY_NAME);
                if (csSelfDisplayName != null) {
                    info.selfDisplayName = csSelfDisplayName.toString();
                } else {
                    try {
                        info.selfDisplayName = e.getString(Notification.EXTRA_SELF_DISPLAY_NAME);
                    } catch (Exception ignore) {
                    }
                }

                // Only records whether the wearable extensions bundle is present; its contents are
                // not read here.
                info.hasReplyExtra = e.containsKey("android.wearable.EXTENSIONS");
                info.textLines = e.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);

                try {
                    info.iconBitmap = e.getParcelable(Notification.EXTRA_LARGE_ICON);
                } catch (Exception ignore) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop key stays unset, and onEventMainThread then cancels nothing for
                // this item because it needs a non-empty key.
                info.key = sbn.getKey();
                info.groupKey = sbn.getGroupKey();
            }
            info.contentView = n.contentView;
        }

        // Fall back to the texts found in the content view
        if (TextUtils.isEmpty(info.text)) {
            // The first new string fills an empty title, and the next fills text. With title
            // "Mail" and extracted ["Mail", "New msg"], "Mail" is skipped as a duplicate and "New
            // msg" becomes the text.
            for (String text : NotificationSummaryHelper.extractTexts(this, info.contentView)) {
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                if (text.equals(info.title) || text.equals(info.text)) {
                    continue;
                }
                if (TextUtils.isEmpty(info.title)) {
                    info.title = text;
                    continue;
                }
                if (TextUtils.isEmpty(info.text)) {
                    info.text = text;
                }
            }
        }

        // A notification with no title and no text after every fallback is discarded.
        if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.text)) {
            return null;
        }
        if (TextUtils.isEmpty(info.title)) {
            // A text-only notification takes the posting app's label as its title when one is
            // found.
            CharSequence cs = AppLabelHelper.getAppLabel(this.getApplicationContext(), info.packageName);
            if (!TextUtils.isEmpty(cs)) {
                info.title = cs.toString();
            }
        }
        return info;
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // Undoes only what initialize did; exceptions from unregisterReceiver or unbindService are
        // swallowed, for example when registration had failed earlier.
        if (initialized) {
            SharedInstance.getInstance().unregister(this);
            try {
                this.unregisterReceiver(screenReceiver);
            } catch (Exception ignore) {
            }
            try {
                this.unbindService(connection);
            } catch (Exception ignore) {
            }
            initialized = false;
        }
    }

    @Subscribe
    public void onEventMainThread(TaggedObject event) {
        switch (event.type) {
            case 2:
                String key = (String) event.value;
                // Type 2 is the event NotificationHandler posts after storing an item, so a stored
                // notification is then removed from the status bar by key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(key)) {
                    this.cancelNotification(key);
                }
                break;
            case 4:
                StatusBarNotification[] sbns = this.getActiveNotifications();
                if (sbns == null || sbns.length <= 0) {
                    break;
                }
                // Each active notification goes through onNotificationPosted, so it also triggers
                // the initialize and bind retries and is filtered and parsed like a new post.
                for (StatusBarNotification sbn : sbns) {
                    if (sbn.isOngoing()) {
                        continue;
                    }
                    this.onNotificationPosted(sbn);
                }
                break;
            default:
                break;
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            // A failed registration is ignored, so initialize still completes.
            registerReceiver(screenReceiver, filter);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Static, so it holds no reference to the service. It uses the app context from LauncherApp
     * instead.
     */
    static class NotificationHandler extends Handler {
        private NotificationHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Falls back to the app-wide context because this static handler holds no service
            // reference.
            Context cxt = LauncherApp.getContext();
            if (msg.what == 1) {
                TaggedObject taggedObject = (TaggedObject) msg.obj;
                if (taggedObject.value == null || taggedObject.extra == null) {
                    return;
                }
                StatusBarNotification sbn = (StatusBarNotification) taggedObject.extra;
                NotificationInfo info = (NotificationInfo) taggedObject.value;
                // Runs before the flag check, since only items carrying the flag bit afterwards
                // are stored and announced.
                NotificationSummaryHelper.cleanIfEligible(cxt, sbn, info);
                if (!info.hasFlagBit()) {
                    return;
                }
                // Drops the RemoteViews before storing, so the saved item no longer holds the
                // content view.
                info.contentView = null;
                NotifyManager.addItem(cxt, info);
                // Posted with the key from parseNotification; on pre-Lollipop devices that key was
                // never set, so no cancellation follows.
                SharedInstance.getInstance().post(new TaggedObject(2, info.key));
                if (info.hasFlagBit()) {
                    SharedInstance.getInstance().post(new TaggedObject(1001, info));
                }
            }
        }
    }
}
