/*
 * A broadcast receiver whose onReceive is empty, so any broadcast delivered to it is ignored.
 */
package com.dalrolin.project_xal.launcher.ipc.themeapply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeUnityIdentifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
