/*
 * Caches four values taken from the launcher provider of ThemeManager's current theme: a
 * background drawable, lockscreen colour info, icon config and font info. Each getter returns its
 * field when set. Otherwise it asks the provider, substitutes a built-in default when there is no
 * theme or the provider returns null, then caches and returns the result. reset clears all four
 * and releases bitmaps held by DefaultIconRenderer and ThemeStyleCache. The wallpaper methods are
 * not cached and read the provider on every call.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.List;

public class ThemeAssetCache {
    private final Context context;
    private final ThemeManager themeRoot;

    private IconConfig iconConfig;
    private LockscreenInfo colors;
    private FontInfo fontInfo;
    private Drawable background;

    /**
     * Returns the instance held by ThemeManager's singleton. The constructor is package-private,
     * so other packages get this class only through this method.
     */
    public static ThemeAssetCache getInstance() {
        return ThemeManager.getInstance().getRefresher();
    }

    ThemeAssetCache(ThemeManager themeRoot) {
        this.context = themeRoot.getContext();
        this.themeRoot = themeRoot;
    }

    /**
     * Null when ThemeManager has no current theme; every getter then falls back to its defaults.
     */
    private ThemeProvider getThemeSource() {
        ThemeBundle bundle = themeRoot.getCurrentTheme();
        if (bundle != null) {
            return bundle.getLauncher();
        }
        return null;
    }

    /**
     * Each getter keeps returning values cached from the previous theme until this runs after a
     * theme change.
     */
    void reset() {
        this.background = null;
        this.iconConfig = null;
        this.colors = null;
        this.fontInfo = null;

        DefaultIconRenderer.getInstance().releaseBitmaps();
        ThemeStyleCache.getInstance().releaseBitmaps();
    }

    public Drawable getBackground() {
        Drawable result = background;
        if (result != null) {
            return result;
        }

        ThemeProvider source = getThemeSource();
        if (source != null) {
            result = source.getPreviewDrawable();
        }
        if (result == null) {
            result = context.getResources().getDrawable(2131231236);
        }

        // This reads the cached field rather than calling getIconConfig(), so the override only
        // applies once the icon config has been resolved. Position 1 replaces even a background the
        // theme supplied.
        IconConfig info = this.iconConfig;
        if (info != null && info.position == 1) {
            result = context.getResources().getDrawable(2131231236);
        }

        background = result;
        return result;
    }

    /**
     * The LockscreenInfo returned by the provider is itself cached and changed in place, so its
     * text colour and icon specs are overwritten on the first call. Every icon group ends up with
     * a ThemeColorSpec. Its missing icons and colours come from a pair of drawable resources and a
     * pair of fallback colours.
     */
    public LockscreenInfo getColors() {
        LockscreenInfo result = this.colors;
        if (result != null) {
            return result;
        }

        ThemeProvider source = getThemeSource();
        if (source != null) {
            result = source.getLockscreen();
        }
        if (result == null) {
            result = new LockscreenInfo();
        }

        // A zero text colour is normalised to -1 (white) before caching.
        if (result.textColor == 0) {
            result.textColor = -1;
        }

        result.torchIcons = resolveColorSpec(result.torchIcons,
                2131231907, 2131231906,
                -11873409, -1);
        result.dataIcons = resolveColorSpec(result.dataIcons,
                2131231920, 2131231919,
                -11873409, -1);
        result.wifiIcons = resolveColorSpec(result.wifiIcons,
                2131231918, 2131231917,
                -15343, -1);
        result.boostIcons = resolveColorSpec(result.boostIcons,
                2131231905, 2131231903,
                -1, -1);
        result.allAppsIcons = resolveColorSpec(result.allAppsIcons,
                2131231915, 2131231915,
                -1, -1);
        result.cpuIcons = resolveColorSpec(result.cpuIcons,
                2131231913, 2131231911,
                -1, -1);
        result.cleanerIcons = resolveColorSpec(result.cleanerIcons,
                2131231909, 2131231908,
                -1, -1);
        result.batteryIcons = resolveColorSpec(result.batteryIcons,
                2131231902, 2131231901,
                -1, -1);

        this.colors = result;
        return result;
    }

    /**
     * Fills only the null fields, so icons and colours supplied by the theme win. A null spec
     * becomes a new ThemeColorSpec with all four defaults. The colour fields are compared with
     * null, so an unset colour is null rather than 0.
     */
    private ThemeColorSpec resolveColorSpec(ThemeColorSpec spec, int fillRes, int strokeRes,
                                            int fillFallback, int strokeFallback) {
        ThemeColorSpec resolved = spec;
        if (resolved == null) {
            resolved = new ThemeColorSpec();
        }
        if (resolved.onIcon == null) {
            resolved.onIcon = ResUtils.getDrawable(context, fillRes);
        }
        if (resolved.onColor == null) {
            resolved.onColor = fillFallback;
        }
        if (resolved.offIcon == null) {
            resolved.offIcon = ResUtils.getDrawable(context, strokeRes);
        }
        if (resolved.offColor == null) {
            resolved.offColor = strokeFallback;
        }
        return resolved;
    }

    public List<DrawableEntry> getWallpaperList() {
        ThemeProvider source = getThemeSource();
        if (source != null) {
            return source.getLauncherItems();
        }
        return null;
    }

    public DrawableEntry getWallpaper() {
        List<DrawableEntry> wallpapers = getWallpaperList();
        if (wallpapers != null && wallpapers.size() > 0) {
            return wallpapers.get(0);
        }
        return null;
    }

    /**
     * The timestamp is written in finally, so it is recorded even when no wallpaper is applied or
     * applyWallpaperDrawable throws. IoUtils.flush runs only when nothing was thrown.
     * SystemClock.elapsedRealtime counts milliseconds since boot, so the stored value is not a
     * wall-clock time.
     */
    public void applyWallpaper() {
        try {
            applyWallpaperDrawable();
        } finally {
            long now = SystemClock.elapsedRealtime();
            LauncherThemePrefs.getInstance().commitLong("theme_wp_ts", now);
        }
        IoUtils.flush();
    }

    private void applyWallpaperDrawable() {
        // Returns without doing anything when the theme has no wallpaper entries or the first
        // entry has no drawable. Only the first entry is ever applied.
        DrawableEntry wallpaper = getWallpaper();
        if (wallpaper == null) {
            return;
        }
        Drawable drawable = wallpaper.getDrawable();
        if (drawable == null) {
            return;
        }
        WallpaperSetter setter = new WallpaperSetter(context);
        setter.setWallpaper(drawable, !wallpaper.fixedSize);
    }

    public IconConfig getIconConfig() {
        IconConfig result = iconConfig;
        if (result != null) {
            return result;
        }

        ThemeProvider source = getThemeSource();
        if (source != null) {
            result = source.getIconConfig();
        }
        if (result == null) {
            result = new IconConfig();
        }

        iconConfig = result;
        return result;
    }

    public FontInfo getFontInfo() {
        FontInfo result = fontInfo;
        if (result != null) {
            return result;
        }

        ThemeProvider source = getThemeSource();
        if (source != null) {
            result = source.getFont();
        }
        if (result == null) {
            result = new FontInfo();
        }

        Drawable preview = result.preview;

        fontInfo = result;
        return result;
    }
}
