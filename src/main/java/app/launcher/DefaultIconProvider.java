/*
 * Supplies icons for the default look: getIcon looks a bare file name up in the AppCacheManager
 * icon cache, and getIconOrDefault prefers the current theme's icon from ThemeManager, otherwise
 * composing the given bitmap through the DefaultIconRenderer singleton.
 */
package app.launcher;

import android.graphics.Bitmap;

public class DefaultIconProvider implements IconSource {
    public DefaultIconProvider() {
    }

    @Override
    public Bitmap getIcon(String iconName) {
        // Only the part after the last '/' is kept, so "a/b/icon.png" becomes "icon.png"; with no
        // '/', lastIndexOf gives -1 and the whole name is used.
        int posFilePath = iconName.lastIndexOf("/");
        String decodeName = iconName.substring(posFilePath + 1, iconName.length());

        AppEnvironment appEnv = AppEnvironment.getInstance();
        AppCacheManager iconCache = AppCacheManager.getInstance();
        return iconCache.getIcon(decodeName);
    }

    @Override
    public Bitmap getIconOrDefault(String iconName, Bitmap iconFlipped) {
        ThemeManager themeManager = ThemeManager.getInstance();
        IconInfo iconInfo = themeManager.getThemeIcon(iconName);
        Bitmap icon;

        if (iconInfo != null) {
            icon = FeatureFlags2.loadIcon(iconInfo.icon, LauncherApp.getContext());
        } else {
            icon = DefaultIconRenderer.getInstance().composeIcon(FeatureFlags2.toDrawable(iconFlipped), null, LauncherApp.getContext(), null);
        }

        return icon;
    }
}
