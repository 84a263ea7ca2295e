/*
 * Keeps a tools notification, a CPU cooler and a background scanner running, and drives them from
 * screen and battery broadcasts, unless the license check blocks the service. One receiver handles
 * both kinds of broadcast. Screen on/off switches the notification's listening on or off and stops
 * or starts the scanner. Battery changes feed temperature, battery and card-store updates.
 * onStartCommand dispatches notification, float-boost and guide actions to the same objects. The
 * created flag is set only after the license check passes, and it gates onStartCommand and
 * onDestroy so that a blocked instance touches nothing it never set up.
 */
package com.dalrolin.project_xal.launcher.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import app.launcher.BatteryMonitor;
import app.launcher.CleanSettings;
import app.launcher.CpuCoolerHolder;
import app.launcher.EventMessage;
import app.launcher.FloatBoosterController;
import app.launcher.JunkBackgroundScanner;
import app.launcher.LicenseManager;
import app.launcher.NotificationKeys;
import app.launcher.SmartCenterManager;
import app.launcher.SystemServices;
import app.launcher.TemperatureTracker;
import app.launcher.ToolsNotificationManager;

public class LauncherService extends Service {
	private ToolsNotificationManager cleaner;
	private JunkBackgroundScanner screenStateHandler;
	private FloatBoosterController floatToast;
	private int batteryLevel;
	private boolean screenOn;
	/**
	 * Stays false when the license check stops the service, so onDestroy skips unregistering a
	 * receiver that was never registered.
	 */
	private boolean created = false;
	private Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();

		if (LicenseManager.getInstance(this).isBlocked()) {
			stopSelf();
			return;
		}
		created = true;
		appContext = getApplicationContext();
		PowerManager powerManager = (PowerManager) SystemServices.getSystemService(this, Context.POWER_SERVICE);
		// The screen state at creation decides whether the new notification starts listening;
		// later changes come from screenReceiver.
		screenOn = powerManager.isScreenOn();
		// Only below API 18 does the service go foreground, with a bare Notification; any
		// exception is swallowed and the service stays in the background.
		if (Build.VERSION.SDK_INT < 18) {
			try {
				Notification notification = new Notification();
				notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
				if (Build.VERSION.SDK_INT > 15) {
					notification.priority = 2;
				}
				startForeground(100015, notification);
			} catch (Exception e) {
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Screen on/off broadcasts reach only receivers registered at runtime, so this cannot live
		// in the manifest; battery changes are sticky, so the current state arrives right after
		// registration.
		registerReceiver(screenReceiver, filter);

		if (cleaner == null) {
			startCleaner();
		}

		try {
			CpuCoolerHolder.getInstance(getApplicationContext()).start();
		} catch (Exception e) {}

		// Built last, after the receiver is registered, which is why the receiver null-checks it.
		screenStateHandler = new JunkBackgroundScanner(appContext.getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		intent.getAction();
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!created) {
			return super.onStartCommand(intent, flags, startId);
		}
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if ("com.cools10.launcher.super.launchers.s10launcher.ACTION_TOOLS_NOTIFICATION".equals(action)) {
					// A missing extra defaults to operation 5.
					int op = intent.getIntExtra("extra_tools_notify_operation", 5);
					if (cleaner != null) {
						cleaner.handleOperation(op);
					}
				} else if ("action.float.boost.toast".equals(action)) {
					// Created lazily on the first toast action; a cancel that arrives before that
					// does nothing.
					if (floatToast == null) {
						floatToast = new FloatBoosterController(appContext);
					}
					floatToast.handleIntent(intent);
				} else if ("action.float.boost.cancel".equals(action)) {
					if (floatToast != null) {
						floatToast.unregisterListener();
					}
				} else if ("action_clean_func_state_changed".equals(action)) {
					if (cleaner != null) {
						cleaner.requestPartialUpdate();
					}
				} else if (TextUtils.equals("action_notify_cleaner_guide", action)) {
					CleanSettings.showGuideNotification(appContext, NotificationKeys.keyNotificationGuide);
				}
			}
		}
		// 1 is START_STICKY, so the system recreates the service after killing it.
		return 1;
	}

	private void startCleaner() {
		restartCleaner(true);
	}

	/**
	 * With no cleaner, a new one is always built. With one present, force=true tears it down and
	 * rebuilds it, while force=false leaves it untouched; startCleaner always forces.
	 */
	private void restartCleaner(boolean force) {
		boolean restarting = false;
		if (cleaner != null) {
			restarting = true;
			if (force) {
				stopCleaner();
			}
		}
		if (!restarting || force) {
			cleaner = new ToolsNotificationManager(this);
			cleaner.showNotification();
			if (screenOn) {
				cleaner.setListening(true);
			}
		}
	}

	// Invoked when the screen turns on; intentionally does nothing.
	private void reserved() {
	}

	private void stopCleaner() {
		if (cleaner != null) {
			try {
				cleaner.removeNotification();
			} catch (Exception e) {
			}
			// Cleared even when removal throws, so a later start builds a fresh instance.
			cleaner = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!created) {
			return;
		}
		if (floatToast != null) {
			floatToast.stopBooster();
		}
		unregisterReceiver(screenReceiver);
		stopCleaner();
		try {
			CpuCoolerHolder.getInstance(getApplicationContext()).stop();
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				screenOn = true;
				if (cleaner != null) {
					cleaner.setListening(true);
				}
				if (screenStateHandler != null) {
					screenStateHandler.stop();
				}
				reserved();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenOn = false;
				if (cleaner != null) {
					cleaner.stopListening();
				}
				TemperatureTracker.getInstance(appContext).save();
				if (screenStateHandler != null) {
					screenStateHandler.start();
				}
			} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int newTemperature = intent.getIntExtra("temperature", 0);
				int level = intent.getIntExtra("level", 45);
				int plugged = intent.getIntExtra("plugged", 0);
				// Any nonzero plugged value counts as charging.
				boolean charging = plugged != 0;
				// batteryLevel starts at 0, so the first broadcast with a nonzero level always
				// posts event 10; after that, only real level changes post it.
				if (batteryLevel != level) {
					SmartCenterManager.getInstance().getCardStore().post(new EventMessage(10));
				}
				TemperatureTracker.getInstance(appContext).addTemperature(newTemperature);
				BatteryMonitor.getInstance().onBatteryChanged(intent);
				if (screenStateHandler != null) {
					screenStateHandler.setScreenOn(charging);
				}
				if (cleaner != null) {
					cleaner.requestBatteryUpdate();
				}
				// Stored last so that the comparison above sees the previous level.
				batteryLevel = level;
			}
		}
	};
}
