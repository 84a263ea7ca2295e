package app.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * What PermissionHelper asks for: the permissions, the text shown while asking and whether a
 * refusal sends the user to the app's settings.
 */
public class PermissionRequest {
	public ArrayList<PermissionEntry> permissions;
	public String title;
	public String message;
	public boolean showSettingGuide;

	public static class Builder {
		private final PermissionRequest request = new PermissionRequest();

		public Builder setTitle(String title) {
			request.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			request.message = message;
			return this;
		}

		public Builder setForce(boolean force) {
			request.showSettingGuide = force;
			return this;
		}

		public Builder setPermissions(List<PermissionEntry> permissions) {
			request.permissions = new ArrayList<>(permissions);
			return this;
		}

		public PermissionRequest build() {
			return request;
		}
	}
}
