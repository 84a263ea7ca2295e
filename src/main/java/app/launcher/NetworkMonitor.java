/*
 * Watches connectivity broadcasts through a receiver registered on the application context and
 * reports each change to one listener. The listener gets -1 when there is no active or available
 * network, otherwise TYPE_WIFI or TYPE_MOBILE. Other network types produce no call.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkMonitor {
    private ConnectivityReceiver receiver;
    private NetworkChangeListener listener;
    private final String tag = "NetworkMonitor";

    /**
     * The listener must be non-null, since the receiver calls it without a check.
     */
    public void startMonitoring(Context context, NetworkChangeListener listener) {
        receiver = new ConnectivityReceiver();
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void stopMonitoring(Context context) {
        if (receiver != null) {
            // Unregisters from the application context, where startMonitoring registered, so any
            // context of the same app works here.
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager
                    .getActiveNetworkInfo();
            // A missing active network and one that is present but unavailable are both reported
            // as -1.
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                listener.onNetworkChanged(-1);
            } else {
                int type = activeNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    Log.e(tag, "当前网络状态为-wifi");
                    listener.onNetworkChanged(ConnectivityManager.TYPE_WIFI);
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    Log.e(tag, "当前网络状态为-mobile");
                    listener.onNetworkChanged(ConnectivityManager.TYPE_MOBILE);
                }
            }
        }
    }

}
