/*
 * Recognises one device model by an exact match on Build.DEVICE.
 */
package app.launcher;

import android.os.Build;

public class CoolpadAnswerer implements CallAnswerer {

	public static boolean isCoolpad() {
		String device = Build.DEVICE;
		return device.equals("Coolpad8675-A");
	}

	@Override
	public void answerCall() {
	}
}
