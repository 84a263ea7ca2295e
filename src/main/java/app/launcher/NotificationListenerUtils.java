/*
 * Checks whether this app's package appears in the secure setting that lists enabled notification
 * listeners.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class NotificationListenerUtils {
	public static boolean isNotificationListenerEnabled(Context context) {
		context = context.getApplicationContext();
		String packageName = context.getPackageName();
		String flat = Settings.Secure.getString(context.getContentResolver(),
				"enabled_notification_listeners");
		if (!TextUtils.isEmpty(flat)) {
			String[] names = flat.split(":");

			// The setting holds flattened component names joined by colons. Entries that fail to
			// parse are skipped, and the first one with a matching package returns true.
			for (int i = 0; i < names.length; ++i) {
				ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null && TextUtils.equals(packageName, cn.getPackageName())) {
					return true;
				}
			}
		}

		return false;
	}

}
