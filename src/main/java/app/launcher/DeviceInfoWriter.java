/*
 * Writes a fixed-order record describing the app build, device, locale, time zone and install
 * state to a stream through DataWriter. The reader depends on position alone, so every field must
 * stay in place and keep its type, including the many zero and empty placeholders. Inserting,
 * removing or retyping one field shifts everything after it. The locale is captured once, when the
 * writer is created.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoWriter {
	private final Context context;
	public final Locale locale;

	public DeviceInfoWriter(Context ctx) {
		this.locale = SessionIdProvider.getLocale();
		this.context = ctx;
	}

	public void writeTo(OutputStream out) throws IOException {
		DataWriter dw = new DataWriter(out);
		dw.write((byte) 52);
		dw.write(System.currentTimeMillis());
		// Channel data as raw bytes, or null when the text is shorter than 8 characters or is not
		// valid hex.
		dw.write(toBytes(ChannelReader.read(context, null)));
		dw.write((short) 20180);
		dw.write(ChannelCodeReader.getChannelCode(context));
		dw.write(PackageUtils.getVersionCode(context));
		String appVersion = AppInfoReader.getValue(context, "app_version");
		String appBuild = AppInfoReader.getValue(context, "app_build");
		// The version text is version.build; for example, an empty version with build 12 gives
		// "0.12".
		dw.write((TextUtils.isEmpty(appVersion) ? "0" : appVersion) + "." + appBuild);
		dw.write(Build.MANUFACTURER);
		dw.write(Build.MODEL);
		dw.write((byte) Build.VERSION.SDK_INT);
		dw.write(Build.VERSION.RELEASE);
		// The literal zeros and empty strings from here on keep later fields at their expected
		// positions.
		dw.write((byte) 0);
		dw.write(PrefStore.getString(context, "l_c_ip", null));
		dw.write((short) 0);
		dw.write((short) 0);
		dw.write(0);
		dw.write("");
		dw.write("");
		dw.write((byte) 0);
		dw.write("");
		dw.write(locale.toString());
		dw.write("");
		// bit 0: default launcher, bit 1: system app, bit 2: installed from the Play Store
		int buildType = 0;
		if (DefaultPackageHelper.isDefaultLauncher(context)) {
			buildType |= 1;
		}

		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
			buildType |= 2;
		}

		PackageManager pm = context.getPackageManager();
		// The installer name is used twice: for bit 2 and as a field near the end.
		String installerPackage = pm.getInstallerPackageName(context.getPackageName());
		if ("com.android.vending".equals(installerPackage)) {
			buildType |= 4;
		}
		dw.write((byte) buildType);

		byte[] id = null;
		try {
			// If getting the id fails, null is written in its place rather than skipping the
			// field.
			id = SecureIdProvider.getId();
		} catch (Exception e) {
		}
		dw.write(id);
		String packageName = context.getPackageName();
		dw.write(packageName);
		dw.write((short) 0);
		String[] timeInfo = getTimeZoneInfo();
		// Two strings: the raw offset in minutes, then the zone id.
		dw.write(timeInfo);
		dw.write(PackageUtils.getSignature(context, packageName));
		dw.write("");
		dw.write("");
		dw.write("");
		dw.write("");
		dw.write((byte) 0);
		dw.write((byte) 0);
		dw.write((byte) 0);
		dw.write(0);
		dw.write(0);
		dw.write((byte) 0);
		dw.write(DeviceIdUtils.getDeviceId(context));
		dw.write(installerPackage);
		dw.write(PackageUtils.getInstallTime(context, context.getPackageName()));
		dw.write("");
		dw.write((byte) 0);
		dw.write((byte) 0);
		String argName = "";
		dw.write(argName);
		writePlaceholders(dw);
		long elapsedRealtime = SystemClock.elapsedRealtime();
		String vendingVerName = "N/A";
		// Each version stays "N/A" if the package is absent or any error occurs.
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.android.vending", 0);
			vendingVerName = packageInfo.versionName;
		} catch (Throwable ignored) {
		}
		String gmsVerName = "N/A";
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.google.android.gms", 0);
			gmsVerName = packageInfo.versionName;
		} catch (Throwable ignored) {
		}
		dw.write(elapsedRealtime);
		dw.write(vendingVerName);
		dw.write(gmsVerName);
		dw.write(1);
	}

	private byte[] toBytes(String s) {
		byte[] bs = null;
		// Input that is empty, null, shorter than 8 characters or undecodable yields null.
		if (!TextUtils.isEmpty(s) && s.length() >= 8) {
			try {
				bs = HexUtils.decode(s);
				return bs;
			} catch (Exception e) {
			}
		}

		return bs;
	}

	private void writePlaceholders(DataWriter dw) throws IOException {
		dw.write("");
		dw.write("");
		dw.write("");
		dw.write("");
	}

	public static String[] getTimeZoneInfo() {
		String tzId = "";
		String tzOffMin = tzId;
		TimeZone tz = TimeZone.getDefault();
		if (tz != null) {
			// The raw offset excludes daylight saving; for example, 19,800,000 ms gives "330".
			tzOffMin = String.valueOf(tz.getRawOffset() / 1000 / 60);
			tzId = tz.getID();
		}

		return new String[]{tzOffMin, tzId};
	}

}
