/*
 * Abstract theme component that declares what a theme supplies to the launcher: icon
 * configuration, font, launcher drawables, lockscreen info and a preview drawable.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class ThemeProvider extends ThemeComponent {
	public ThemeProvider(ThemeBundle owner) {
		super(owner);
	}
	 public abstract IconConfig getIconConfig();
	 
	 public abstract FontInfo getFont();

	 public abstract List<DrawableEntry> getLauncherItems();

	 public abstract LockscreenInfo getLockscreen();
	 
	 public abstract Drawable getPreviewDrawable();
}
