// Stand-in for the maker's sign-in SDK (org.ellalor.account): tells registered screens when a user signs in (a) or out (d).
package org.ellalor.account.core.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class EllalorAccountReceiver extends BroadcastReceiver {
    public static final String ACTION_LOGIN = "org.ellalor.account.action.LOGIN";
    public static final String ACTION_LOGOUT = "org.ellalor.account.action.LOGOUT";

    /** Registers the receiver. */
    public static void a(Context context, EllalorAccountReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        context.registerReceiver(receiver, filter);
    }

    /** Unregisters the receiver. */
    public static void b(Context context, EllalorAccountReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // was not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_LOGIN.equals(intent.getAction())) {
            a();
        } else if (ACTION_LOGOUT.equals(intent.getAction())) {
            d();
        }
    }

    /** A user signed in. */
    public void a() {
    }

    /** The user signed out. */
    public void d() {
    }
}
