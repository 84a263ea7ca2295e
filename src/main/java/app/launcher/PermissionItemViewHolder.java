/*
 * Shows a PermissionItem's label and icon in a list row whose views are looked up once in the
 * constructor. bind ignores anything that is not a PermissionItem, so the row keeps its previous
 * content.
 */
package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PermissionItemViewHolder extends CommonViewHolder {
	private TextView titleView;
	private ImageView iconView;

	private PermissionItem item;

	public PermissionItemViewHolder(View itemView) {
		super(itemView);

		if (itemView != null) {
			titleView = (TextView) itemView.findViewById(JunkCleanerResourceIds.ViewIds.item_common_permission_tv);
			iconView = (ImageView) itemView.findViewById(JunkCleanerResourceIds.ViewIds.item_common_permission_iv);
		}
	}

	@Override
	public void bind(Object object) {
		if (object == null || !(object instanceof PermissionItem))
			return;
		item = (PermissionItem) object;

		titleView.setText(item.label);
		iconView.setImageResource(item.iconRes);
	}

}
