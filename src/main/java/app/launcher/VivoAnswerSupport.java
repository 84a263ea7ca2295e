/*
 * Detects certain devices from a vendor build property combined with the Build manufacturer,
 * brand, device, model and API level, while isSupported always reports false. The brand test
 * lowercases the brand first, so its capitalization does not matter.
 */
package app.launcher;

import android.os.Build;

public class VivoAnswerSupport implements CallAnswerSupport {
	public static boolean isVivo() {
		String property = SystemPropertyReader.getSystemProperty("ro.vivo.os.build.display.id", "");

		boolean main = "Funtouch OS_3.1".equals(property) && Build.VERSION_CODES.N_MR1 == Build.VERSION.SDK_INT
				&& Build.MANUFACTURER.equals("vivo");

		//部分vivo机型的适配
		boolean sub = Build.BRAND.toLowerCase().contains("vivo") && (
				property.endsWith("2.0") && Build.DEVICE.equals("msm8974") || (
						Build.MODEL.equals("vivo Y75s")
				)
		);
		return main || sub;
	}

	@Override
	public boolean isSupported() {
		return false;
	}
}
