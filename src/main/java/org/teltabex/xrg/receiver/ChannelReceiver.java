/*
 * Keeps the stored channel in step with the configured one. register installs a receiver for the
 * config-changed action and runs the check at once; later broadcasts rerun it on the background
 * executor. registrationState starts at -1 and works as a once-only guard.
 */
package org.teltabex.xrg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.launcher.AppConfig;
import app.launcher.AppIdentity;
import app.launcher.ChannelStore;
import bolts.Task;

public class ChannelReceiver extends BroadcastReceiver implements Runnable
{
	private static int registrationState = -1;

	private ChannelReceiver()
	{
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		if (intent == null) return;
		if (intent.getAction() == null) return;
		// The work runs on Task.BACKGROUND_EXECUTOR rather than on the broadcast thread.
		Task.BACKGROUND_EXECUTOR.execute(this);
	}

	public static void register()
	{
		if (registrationState == -1)
		{
			registrationState = 0;
			final ChannelReceiver receiver = new ChannelReceiver();
			final IntentFilter filter = new IntentFilter();
			filter.addAction(AppConfig.ACTION_CHANGED);
			AppIdentity.getContext().registerReceiver(receiver, filter);
			receiver.run();
		}
	}

	@Override
	public void run()
	{
		// An empty configured channel, or one equal to the current channel, is ignored; otherwise
		// the counter rises and ChannelStore is updated.
		final String newChannel = AppConfig.getString("channel", "");
		final String curChannel = AppIdentity.getChannel();

		if (!TextUtils.isEmpty(newChannel) && !newChannel.equals(curChannel))
		{
			registrationState++;
			ChannelStore.setChannel(newChannel);
		}
	}
}
