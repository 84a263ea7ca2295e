/*
 * Produces a shortcut's icon bitmap from either a package resource or embedded icon bytes,
 * depending on type, and records on the item whether byte decoding succeeded.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class ShortcutIconSource {
  public final String title;
  public final int type;
  public final byte[] iconData;
  public final String packageName; public final String resourceName; private final Context context; public ShortcutIconSource(Context context, String title, int type, String packageName, String resourceName, byte[] iconData) { this.context = context;
    this.title = title;
    this.type = type;
    this.iconData = iconData;
    this.packageName = packageName;
    this.resourceName = resourceName;
  }
  
  public Bitmap loadIcon(BadgeComponentItem app)
  {
    switch (this.type) {
    case 0: 
      // Runs when either name is non-empty. If both are empty, or the theme returns no bitmap,
      // control falls through to decode the embedded bytes.
      if ((!TextUtils.isEmpty(this.packageName)) || (!TextUtils.isEmpty(this.resourceName)))
      {
        app.iconResource = new Intent.ShortcutIconResource();
        app.iconResource.packageName = this.packageName;
        app.iconResource.resourceName = this.resourceName;
        Bitmap themed = ThemeManager.getInstance().getIconBitmap(app, this.packageName, this.resourceName);
        if (themed != null) {
          // Returning here leaves app.iconLoaded unchanged; only the byte path sets it.
          return themed;
        }
      }
      // falls through to the embedded icon data
    case 1: 
      Bitmap icon = FeatureFlags2.decodeIconBytes(this.iconData, this.context);
      
      if (icon != null) {
        icon = ThemeManager.getInstance().getThemedBitmap(app, icon);
      }
      // A failed decode sets iconLoaded to false and returns null.
      app.iconLoaded = (icon != null);
      return icon;
    }
    // Types other than 0 and 1 yield no icon and leave the item untouched.
    return null;
  }
}
