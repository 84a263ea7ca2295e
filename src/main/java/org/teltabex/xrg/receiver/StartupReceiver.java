/*
 * Turns internal action, connectivity and main-activity broadcasts into reporting work. Internal
 * actions post delayed StatsReporter sync requests to a main-looper handler. Each kind first
 * removes its own pending message and the pending retry, so a burst collapses into one request.
 * Connectivity and main-activity broadcasts send a stats event, limited by lastEventTime.
 */
package org.teltabex.xrg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import app.launcher.AppIdentity;
import app.launcher.AppSettings;
import app.launcher.ChannelStore;
import app.launcher.EventNames;
import app.launcher.StatsReporter;

public class StartupReceiver extends BroadcastReceiver
{
	private long lastEventTime = 0;
	private DelayedHandler handler;

	public StartupReceiver()
	{
		handler = new DelayedHandler();
		handler.sendEmptyMessageDelayed(6, 20000);
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		if (intent == null) return;
		final String action = intent.getAction();
		if (action == null) return;

		String eventName = null;

		if (action.equals("de6b2d73-6446-4697-9b0d-a.14bd4b4c8b8"))
		{
			// Stamping the time here also holds back stats events for the next minute.
			lastEventTime = System.currentTimeMillis();
			final String innerAction = intent.getStringExtra("extra_action_name");
			intent.getStringExtra("extra_action_data");
			dispatchAction(innerAction);
		}
		else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
		{
			if (!AppSettings.isNetworkConnected(context)) return;
			eventName = "net_connectivity_bn";
		}
		if (action.equals("fd81924b-63fc-432f-98a6-d.a3a73d999fc"))
		{
			eventName = "main_activity_start_bn";
			handler.active = true;
		}

		if (eventName == null) return;

		// A negative difference also allows a report. For example, an event 30 s after the last
		// one gives 30000 ms, which is under 60000, so nothing is sent.
		long timeDiff = System.currentTimeMillis() - lastEventTime;

		// Report at most once a minute
		if (timeDiff < 0 || timeDiff >= TimeUnit.MINUTES.toMillis(1))
		{
			lastEventTime = System.currentTimeMillis();
			StatsReporter.sendEvent(eventName, "");
		}
	}

	private void dispatchAction(final String action)
	{
		if ("init_start_bn".equals(action))
		{
			if (!AppIdentity.isRegistered())
			{
				handler.removeMessages(1);
				handler.removeMessages(2);
				final Message message = handler.obtainMessage(1, 21, 0, "start");
				handler.sendMessageDelayed(message, 1000);
			}
			else
			{
				// Resetting the stamp to zero lets the next stats event go out at once.
				lastEventTime = 0;
			}
		}

		else if ("referrer_api_bn".equals(action) || "referrer_bn".equals(action))
		{
			handler.removeMessages(2);
			handler.removeMessages(3);
			final Message message = handler.obtainMessage(3, 20, 0, "referrer");
			handler.sendMessageDelayed(message, 1200);
		}

		else if ("shumeng_poll_bn".equals(action))
		{
			handler.removeMessages(2);
			handler.removeMessages(4);
			final Message message = handler.obtainMessage(4, 20, 0, "shumeng");
			handler.sendMessageDelayed(message, 1300);
		}

		else if (EventNames.DEVICE.equals(action))
		{
			handler.removeMessages(2);
			handler.removeMessages(5);
			final Message message = handler.obtainMessage(5, 20, 0, "device");
			handler.sendMessageDelayed(message, 1300);
		}

		else if ("net_connectivity_bn".equals(action) || "main_activity_start_bn".equals(action) || "reg_success".equals(action))
		{
			// Flag 20 (always-retry stored positive) requests a sync with true and 21 with false.
			// Flag 0 applies only when registered and skips the retry. A flush at message 7 is
			// scheduled in every case, 200 ms after the retry.
			int retryInitFlag = 21;
			final long alwaysRetry = ChannelStore.getLong("nrf_act_alw_fe_reg", 0);
			if (alwaysRetry > 0) retryInitFlag = 20;
			else if (AppIdentity.isRegistered()) retryInitFlag = 0;

			if (retryInitFlag != 0)
			{
				handler.removeMessages(2);
				final Message message = handler.obtainMessage(2, retryInitFlag, 0, "retry");
				handler.sendMessageDelayed(message, 1400);
			}

			handler.removeMessages(7);
			handler.sendEmptyMessageDelayed(7, 1600);
		}
	}

	static class DelayedHandler extends Handler
	{
		private boolean active = false;

		private DelayedHandler()
		{
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(final Message msg)
		{
			// Messages 1 to 5 differ only in their delay and in what they cancel. All of them call
			// requestSync with obj as the tag, and arg1 equal to 20 passes true.
			switch (msg.what)
			{
				case 1:
				case 2:
				case 4:
				case 3:
				case 5:
					final StatsReporter reporter = StatsReporter.getInstance();
					reporter.requestSync((String) msg.obj, 20 == msg.arg1);
					break;
				case 7:
					StatsReporter.getInstance().flush();
					break;
			}
		}
	}
}
