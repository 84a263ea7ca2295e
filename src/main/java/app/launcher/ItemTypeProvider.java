/*
 * Supplies the view type an item is displayed with; PermissionItem returns 0.
 */
package app.launcher;

public interface ItemTypeProvider {
	int getItemType();
}
