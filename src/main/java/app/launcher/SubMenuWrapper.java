/*
 * Adapts a CompatSubMenu to the platform SubMenu interface by forwarding each call to the wrapped
 * object held by BaseMenuWrapper.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

class SubMenuWrapper extends BaseMenuWrapper implements SubMenu{
	
	SubMenuWrapper(Context context, CompatSubMenu subMenu){
		super(context, subMenu);
	}

	/**
	 * The cast assumes the wrapped object is the CompatSubMenu passed to the constructor.
	 */
	public CompatSubMenu getWrappedMenu() {
		return (CompatSubMenu)wrappedObject;
	}

	@Override
	public SubMenu setHeaderTitle(int titleRes) {
		getWrappedMenu().setHeaderTitle(titleRes);
		// Returns the wrapper, not the wrapped menu, so chained calls keep going through the
		// SubMenu interface.
		return this;
	}
	
	@Override
	public SubMenu setHeaderTitle(CharSequence title) {
		getWrappedMenu().setHeaderTitle(title);
		return this;
	}
	
	@Override
	public SubMenu setHeaderIcon(int iconRes) {
		getWrappedMenu().setHeaderIcon(iconRes);
		return this;
	}
	
	@Override
	public SubMenu setHeaderIcon(Drawable icon) {
		getWrappedMenu().setHeaderIcon(icon);
		return this;
	}
	
	@Override
	public SubMenu setHeaderView(View view) {
		getWrappedMenu().setHeaderView(view);
		return this;
	}
	
	@Override
	public void clearHeader() {
		getWrappedMenu().clearHeader();
	}
	
	@Override
	public SubMenu setIcon(int iconRes) {
		getWrappedMenu().setIcon(iconRes);
		return this;
	}
	
	@Override
	public SubMenu setIcon(Drawable icon) {
		getWrappedMenu().setIcon(icon);
		return this;
	}
	
	@Override
	public MenuItem getItem() {
		// The submenu's own item is passed through getMenuItemWrapper, so callers receive a
		// MenuItem rather than the wrapped item.
		return getMenuItemWrapper(getWrappedMenu().getItem());
	}
	
}
