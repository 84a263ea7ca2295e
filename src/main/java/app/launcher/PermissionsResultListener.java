/*
 * Receives the permissions the user canceled when a request ends.
 */
package app.launcher;

public interface PermissionsResultListener {
	void onPermissionsResult(String[] userCanceledPermissions);

}
