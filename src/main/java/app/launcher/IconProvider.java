/*
 * Base for theme components that turn an icon name into an IconInfo, or null.
 */
package app.launcher;

public abstract class IconProvider extends ThemeComponent
{
	  public IconProvider(ThemeBundle owner)
	  {
	    super(owner);
	  }

	  public abstract IconInfo getIcon(String name);
}
