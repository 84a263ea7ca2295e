/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and turns their reason extra into home-key or
 * recent-apps calls on one listener. Callers set a listener, register, and later unregister; a
 * flag makes unregister act only after a matching register.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher4 {

    public interface HomeKeyListener {

        void onHomeKey();

        void onRecentAppsKey();

    }

    static class HomeKeyReceiver extends BroadcastReceiver {

        /**
         * Strong back-reference; the owner's listener is read at delivery time, so setListener
         * takes effect without registering again.
         */
        private HomeKeyWatcher4 owner;

        private HomeKeyReceiver(HomeKeyWatcher4 owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Broadcasts without a reason, or arriving while no listener is set, are dropped;
                // reasons other than the two below are ignored.
                if (reason != null && owner.listener != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        owner.listener.onHomeKey();
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        owner.listener.onRecentAppsKey();
                    }
                }
            }
        }

    }

    /**
     * Extra key and its reason values as carried by the system close-dialogs broadcast.
     */
    private static final String SYSTEM_REASON = "reason";

    private static final String SYSTEM_HOME_KEY = "homekey";

    private static final String SYSTEM_RECENT_APPS = "recentapps";

    private Context context;

    private IntentFilter filter;

    private HomeKeyListener listener;

    private boolean registered = false;

    private HomeKeyReceiver receiver;

    public HomeKeyWatcher4(Context context) {
        this.context = context;
        this.receiver = new HomeKeyReceiver(this);
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void register() {
        // receiver is set in the constructor and never cleared, so this check passes for every
        // watcher.
        if (this.receiver != null) {
            registered = true;
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        // The flag keeps a second unregister, or one before register, away from
        // Context.unregisterReceiver, which throws IllegalArgumentException for a receiver it
        // doesn't know.
        if (this.receiver != null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
