/*
 * Reports permission results one by one, all granted, or an entry still needing a request.
 */
package app.launcher;

public interface PermissionCallback {
	void onPermissionResult(String permission, boolean granted);

	void onPermissionGranted(String permission);

	void onAllGranted();
	
	void onPermissionRequired(PermissionEntry permissionEntry);
}
