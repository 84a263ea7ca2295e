package app.launcher;

import java.io.Serializable;

/**
 * One permission to ask for, with the label and icon the asking screen shows. A required one is
 * reported through onPermissionRequired when it is refused.
 */
public class PermissionEntry implements Serializable {
	public String permission;
	public String label;
	public int iconRes;
	public boolean required = true;

	public PermissionEntry(String permission, String label, int iconRes) {
		this.permission = permission;
		this.label = label;
		this.iconRes = iconRes;
	}
}
