package org.teltabex.xrg.receiver;

import android.text.TextUtils;

import app.launcher.ChannelStore;

/**
 * The referrer as any sender may broadcast it: kept only when none was kept before, so it never
 * replaces the one Play delivered.
 */
public class GuardPlayReceiver extends PlayReceiver {
    @Override
    protected boolean accept(String referrer) {
        return TextUtils.isEmpty(ChannelStore.getReferrer());
    }
}
