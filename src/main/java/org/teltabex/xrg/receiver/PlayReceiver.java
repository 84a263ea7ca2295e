package org.teltabex.xrg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.launcher.ChannelStore;

/**
 * Takes the Play install referrer: keeps it and asks StartupReceiver to sync it with the
 * registration server.
 */
public class PlayReceiver extends BroadcastReceiver {
    public static final String ACTION_DISPATCH = "de6b2d73-6446-4697-9b0d-a.14bd4b4c8b8";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(referrer) || !accept(referrer)) {
            return;
        }
        ChannelStore.setReferrer(referrer);
        Intent sync = new Intent(ACTION_DISPATCH);
        sync.setPackage(context.getPackageName());
        sync.putExtra("extra_action_name", "referrer_bn");
        sync.putExtra("extra_action_data", referrer);
        context.sendBroadcast(sync);
    }

    /** Whether this referrer is kept. */
    protected boolean accept(String referrer) {
        return true;
    }
}
