package com.velsania.incubator.news.requests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.LocationTracker;

/**
 * The daily location alarm: takes a new network fix for the feed (LocationTracker re-arms the
 * alarm once it has one).
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LocationTracker.getInstance().requestLocation();
    }
}
