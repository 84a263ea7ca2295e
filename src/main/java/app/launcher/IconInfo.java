/*
 * Plain holder for an icon drawable, its lookup name and its label.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

public class IconInfo {
	  public Drawable icon;
	  public String iconName;
	  public CharSequence label;
}
