/*
 * Immutable label and icon resource for one row of a permission list, built through Builder; its
 * item type 0 is the view type PermissionViewHolderFactory inflates.
 */
package app.launcher;

public class PermissionItem implements ItemTypeProvider {

	String label;
	int iconRes;

	private PermissionItem(Builder builder) {
		label = builder.label;
		iconRes = builder.iconRes;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	public static class Builder {
		private String label;
		private int iconRes;

		public Builder setLabel(String label) {
			this.label = label;
			return this;
		}

		public Builder setIconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		public PermissionItem build() {
			return new PermissionItem(this);
		}
	}

}
