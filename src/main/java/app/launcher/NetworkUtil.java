/*
 * Asks ConnectivityManager for the active network and treats having no network, or an unavailable
 * one, as offline.
 */
package app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		// A null context yields null, so isNetworkAvailable reports false instead of throwing.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return connectivity.getActiveNetworkInfo();
		}
		return null;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable();
	}
}
