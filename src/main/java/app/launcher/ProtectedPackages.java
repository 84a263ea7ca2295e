/*
 * Collects package names first from the enabled accessibility services setting, then from the
 * device policy manager's active admins, keeping each name once in the order first seen.
 */
package app.launcher;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages the booster must not stop right now: enabled accessibility services and active device
 * administrators.
 */
public final class ProtectedPackages {
	private ProtectedPackages() {
	}

	public static List<String> getProtectedPackages(Context context) {
		List<String> packages = new ArrayList<>();
		try {
			String services = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (!TextUtils.isEmpty(services)) {
				// The setting holds flattened component names joined by colons; entries that
				// ComponentName cannot unflatten are skipped.
				for (String flat : services.split(":")) {
					ComponentName component = ComponentName.unflattenFromString(flat);
					if (component != null && !packages.contains(component.getPackageName())) {
						packages.add(component.getPackageName());
					}
				}
			}
			DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			List<ComponentName> admins = dpm == null ? null : dpm.getActiveAdmins();
			if (admins != null) {
				for (ComponentName admin : admins) {
					if (!packages.contains(admin.getPackageName())) {
						packages.add(admin.getPackageName());
					}
				}
			}
		} catch (Exception e) {
			// whatever was read stays protected
		}
		// When reading either source throws, the names gathered before the failure are still
		// returned; with nothing readable the list is empty.
		return packages;
	}
}
