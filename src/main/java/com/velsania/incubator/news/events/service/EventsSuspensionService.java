/*
 * Keeps a receiver for the system's once-a-minute time tick while the service runs. On each tick
 * it compares saved campaign times with now and posts numbered NewsEvent messages on the default
 * EventBus, so that subscribers can refresh the UI. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives as long as the service.
 */
package com.velsania.incubator.news.events.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.launcher.ActivityTimes;
import app.launcher.ContentSettings;
import app.launcher.NewsEvent;
import org.greenrobot.eventbus.EventBus;
import app.launcher.SuspensionViewManager;

/**
 * 接收到时间滴答的广播,发出通知去更新UI
 */
public class EventsSuspensionService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();
    registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
  }

  private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
        boolean suspensionTimeOff = ActivityTimes.isFuture(
            ContentSettings.getSuspensionEndTime(context));
        boolean isButtonOff = ActivityTimes.isActive(
            ContentSettings.getButtonCampaignEndTime(context));
        SuspensionViewManager mSuspensionTimeHelper = SuspensionViewManager.getInstance();
        // Event 303034 carries the remaining milliseconds. It is posted only while the suspension
        // view manager is not already counting down and the saved open time is within half an
        // hour.
        if (!mSuspensionTimeHelper.isCountingDown() && ActivityTimes.isWithinHalfHour(context,
            ContentSettings.getSuspensionOpenTime(context))) {
          EventBus.getDefault().post(new NewsEvent(303034,
              ActivityTimes.getRemainingMillis(context)));
        }
        // Event 303035 is posted when isFuture reports false for the suspension end time, and
        // 303033 when isActive reports false for the button campaign end time. Several events can
        // go out on the same tick.
        if (!suspensionTimeOff) {
          EventBus.getDefault().post(new NewsEvent(303035));
        }
        if (!isButtonOff) {
          EventBus.getDefault().post(new NewsEvent(303033));
        }
      }
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(timeTickReceiver);
  }

  /**
   * Returning null means clients cannot bind, so the service runs only when started.
   */
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
