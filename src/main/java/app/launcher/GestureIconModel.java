/*
 * Icon model for a gesture switch that keeps a normal and a selected IconLayout. setState makes
 * one of them the active styleParams.
 */
package app.launcher;

import android.content.Context;

public class GestureIconModel extends IconStyleAdapter<SwitchItem> {

	public IconLayout iconNormal;
	public IconLayout iconSelected;
	public final int type;

	public GestureIconModel(int type, IconLayout stateIcon, IconLayout normalIcon) {
		super(stateIcon == null ? normalIcon : stateIcon);
		this.type = type;
		this.iconNormal = normalIcon;
		this.iconSelected = stateIcon;
	}

	@Override
	public int getType() {
		return type;
	}

	public void setState(int state) {
		// State 1 picks the selected icon; any other value picks the normal one, and the chosen
		// layout may be null.
		styleParams = state == 1 ? iconSelected : iconNormal;
	}

	public boolean hasIcon(int i) {
		return (i == 1 ? iconSelected : iconNormal) != null;
	}

	/**
	 * Only stores the layout; styleParams changes on the next setState. A null icon throws at
	 * refresh().
	 */
	public void setIcon(int state, IconLayout icon) {
		if (state == 1) {
			iconSelected = icon;
		} else {
			iconNormal = icon;
		}
		icon.refresh();
	}

	public void showInfo(Context context, SwitchItem switchItem, CharSequence text) {
		TextLayoutUtils.setText(this, switchItem, text);
	}

	@Override
	public int getMaxLines() {
		return 5;
	}
}
