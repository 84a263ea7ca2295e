package com.velsania.incubator.news.requests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.LocationTracker;

/**
 * The location alarm (request 1001) went off: take a fresh network location fix for the feed.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationTracker.getInstance().requestLocation();
    }
}
