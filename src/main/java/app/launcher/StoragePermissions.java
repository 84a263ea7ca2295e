/*
 * Lists the runtime permissions needed for writing external storage.
 */
package app.launcher;

import android.Manifest;

public class StoragePermissions {

	public static final String[] STORAGE_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};
}
