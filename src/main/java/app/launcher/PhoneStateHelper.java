/*
 * Registers a call-state listener with TelephonyManager once READ_PHONE_STATE is granted, and
 * exposes small helpers for settings, API level and the device id. init stores the id provider and
 * tries to register. updateListening registers again when it is called after the permission has
 * been regained.
 */
package app.launcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateHelper {

	private static DeviceIdProvider idProvider;

	private static boolean listening;

	public static void init(Context cx, DeviceIdProvider deviceIdProvider){
		idProvider = deviceIdProvider;
		updateListening();
	}

	private static void listenPhoneState(Context cx) {
		TelephonyManager telephonyManager = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			telephonyManager.listen(PhoneCallMonitor.getInstance(cx).getStateListener(),
					PhoneStateListener.LISTEN_CALL_STATE); //拨号状态
		}
	}

	public static boolean isPreAndroid9(Context cx){
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
	}

	public static boolean hasSubscription(Context cx){
		if(!SettingsPrefs.isEnabled(cx)) return false;

		int phoneCount = SettingsPrefs.getPhoneCount(cx);
		return phoneCount > 0;
	}

	public static String getId(){
		String s = "";
		if(idProvider != null) s = idProvider.getId();
		return s;
	}

	public static void updateListening() {
		Context cx = AppIdentity.getContext();
		boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.N || cx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED;
		// listening prevents repeat registration while the permission holds; losing the permission
		// clears it, so the next call that finds the permission registers again. Below Android N
		// no runtime check is made.
		if (hasPermission && !listening) listenPhoneState(cx);

		listening = hasPermission;
	}
}
