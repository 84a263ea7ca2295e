/*
 * Checks runtime permissions and requests the missing ones through PermissionCheckActivity.
 * requestPermissions drops every already-granted entry from the request's own list and reports
 * each one. It then either reports all granted, or registers the callback in
 * PermissionCallbackRegistry and starts the activity with its key and the remaining list.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.selritec.clear.permission.activity.PermissionCheckActivity;

import java.io.Serializable;
import java.util.Iterator;

public class PermissionHelper {

	public static void requestPermissions(Context context, PermissionRequest permissionRequest, PermissionCallback callback) {
		if (permissionRequest == null || permissionRequest.permissions == null || permissionRequest.permissions.size() <= 0) {
			if (callback != null) {
				callback.onAllGranted();
			}
			return;
		}

		Iterator<PermissionEntry> iterator = permissionRequest.permissions.iterator();
		while (iterator.hasNext()) {
			PermissionEntry permissionEntry = iterator.next();
			// Before API 23 permissions are granted at install, so every entry is reported granted
			// and removed.
			if (Build.VERSION.SDK_INT >= 23) {
				if (isPermissionGranted(context, permissionEntry.permission)) {
					if (callback != null) {
						callback.onPermissionGranted(permissionEntry.permission);
					}
					// Removal goes through the iterator because removing from the list directly
					// during the loop would throw ConcurrentModificationException.
					iterator.remove();
				}
			} else {
				if (callback != null) {
					callback.onPermissionGranted(permissionEntry.permission);
				}
				iterator.remove();
			}
		}

		if (permissionRequest.permissions == null || permissionRequest.permissions.size() <= 0) {
			if (callback != null) {
				callback.onAllGranted();
			}
			return;
		}
		launchPermissionActivity(context, permissionRequest, callback);

	}

	private static void launchPermissionActivity(Context context, PermissionRequest permissionRequest, PermissionCallback callback) {
		// Only the registry key goes into the Intent; the activity can look the callback up by it.
		String callbackKey = PermissionCallbackRegistry.getInstance().register(callback);
		Intent intent = new Intent(context, PermissionCheckActivity.class);
		intent.putExtra("key_activity_callback", callbackKey);
		// The permission list must be a Serializable implementation such as ArrayList, or this
		// cast throws ClassCastException.
		intent.putExtra("key_permissions", (Serializable) permissionRequest.permissions);
		intent.putExtra("key_title", permissionRequest.title);
		intent.putExtra("key_msg", permissionRequest.message);
		intent.putExtra("key_show_setting_guide", permissionRequest.showSettingGuide);
		// NEW_TASK lets this start from a context that is not an Activity, such as an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Throws IllegalArgumentException for a null or empty name.
	 */
	public static boolean isPermissionGranted(Context context, String permission) {
		if (TextUtils.isEmpty(permission)) {
			throw new IllegalArgumentException("requested permission is null.");
		}
		boolean granted = false;
		int result = ContextCompat.checkSelfPermission(context, permission);
		granted = result == PackageManager.PERMISSION_GRANTED;
		return granted;
	}

	/**
	 * Throws on a null or empty array; otherwise returns true only if none is denied, stopping at
	 * the first denial.
	 */
	public static boolean isAllPermissionsGranted(Context context, String[] requestedPermissions) {
		if (requestedPermissions == null || requestedPermissions.length == 0) {
			throw new IllegalArgumentException("requested permission is null.");
		}

		boolean granted = true;
		for (String perm : requestedPermissions) {
			int result = ContextCompat.checkSelfPermission(context, perm);
			if (result == PackageManager.PERMISSION_DENIED) {
				granted = false;
				break;
			}
		}

		return granted;
	}

	/**
	 * Results an activity received for its own requestPermissions call. Requests made through
	 * requestPermissions above are answered in PermissionCheckActivity, so none are pending here.
	 */
	public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
