/*
 * Answers through TelecomManager.acceptRingingCall on Android O and later and does nothing on
 * older versions. Exceptions, such as a refused permission, are swallowed.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

public class TelecomAnswerer implements CallAnswerer {

	private final Context context;

	public TelecomAnswerer(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	@SuppressLint("MissingPermission")
	public void answerCall() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				TelecomManager telecomManager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
				if (telecomManager != null) {
					telecomManager.acceptRingingCall();
				}
			}
			catch (Exception e) {

			}
		}
	}
}
