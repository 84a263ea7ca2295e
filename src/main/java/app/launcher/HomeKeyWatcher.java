/*
 * Turns the system's close-system-dialogs broadcast into home and recent-apps callbacks. register
 * attaches a receiver to the given context, and unregister detaches it. The receiver reads the
 * broadcast's "reason" extra and forwards to whichever listener is set at that moment.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

	private Context context;
	private HomeKeyWatcher.CloseDialogsReceiver receiver;
	private HomeKeyWatcher.Listener listener;
	private IntentFilter filter;
	/**
	 * Guards unregister, because unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private boolean registered = false;

	public HomeKeyWatcher(Context context) {
		this.context = context;
		receiver = new CloseDialogsReceiver(this);
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setListener(HomeKeyWatcher.Listener listener) {
		this.listener = listener;
	}

	public void register() {
		if (receiver != null) {
			registered = true;
			context.registerReceiver(receiver, filter);
		}
	}

	public void unregister() {
		if (receiver != null && registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	public interface Listener {
		void onRecentAppsPressed();

		void onHomePressed();
	}

	static class CloseDialogsReceiver extends BroadcastReceiver {

		private HomeKeyWatcher owner;

		private CloseDialogsReceiver(HomeKeyWatcher owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				// Other reasons, a missing extra and an unset listener are all ignored. The
				// listener is read when the broadcast arrives, so setListener may be called after
				// register.
				if (reason != null && owner.listener != null) {
					if (reason.equals("homekey")) {
						owner.listener.onHomePressed();
					} else if (reason.equals("recentapps")) {
						owner.listener.onRecentAppsPressed();
					}
				}
			}
		}
	}
}
