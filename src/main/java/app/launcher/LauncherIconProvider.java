package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * Launcher part (wallpaper, icon style, folder indicator) of a theme bundle read from an APK file
 * or an installed package: the same XML assets as a package theme, read through the bundle.
 */
public class LauncherIconProvider extends ThemeXmlIcons {
    private final ThemeBundleProvider bundle;

    public LauncherIconProvider(ThemeBundleProvider bundle) {
        super(bundle);
        this.bundle = bundle;
    }

    @Override
    public ThemeBundle getOwner() {
        return bundle;
    }

    @Override
    protected String readAsset(String fileName) throws ThemeException {
        return bundle.readAssetText(fileName);
    }

    @Override
    protected Drawable loadThemeDrawable(String name) throws ThemeException {
        return bundle.getResources().getDrawable(bundle.getResourceId("drawable", name));
    }
}
