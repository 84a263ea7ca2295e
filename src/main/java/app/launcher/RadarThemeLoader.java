/*
 * Loads the radar theme from a theme folder's fullRadar subdirectory on top of a cached theme,
 * falling back to the built-in theme from RadarTheme.create. Config files are applied by index,
 * and the first one decides whether the folder is usable. Image files under fullRadar/drawable
 * then replace icon, dot and front slots. Afterwards the shared RadarCache is refreshed when the
 * target value is 2 or the theme's default status has changed.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import java.io.File;
import java.util.List;

public class RadarThemeLoader extends ThemeLoadTask {
    @Override
    protected CacheEntry resolveTheme(int targetTheme, File themeFile, CacheEntry cacheEntry) {
        return loadTheme(targetTheme, themeFile, (RadarTheme) cacheEntry);
    }

    @Override
    protected CacheEntry loadDefaultTheme() {
        return unpackLocalZip();
    }

    public RadarThemeLoader(Context context) {
        super(context);
    }

    /**
     * A missing fullRadar directory or first config file returns the given theme unchanged. Only a
     * failed first config or an inactive theme swaps in the built-in one, and the inactive case
     * also deletes the directory for themeKey.
     */
    protected RadarTheme loadTheme(int targetTheme, File themeFile, RadarTheme theme) {
        File fullRadarDir = new File(themeFile, "fullRadar");
        if (fullRadarDir.isDirectory()) {
            File[] files = getPropFiles(fullRadarDir);
            File propFile = files[0];
            if (propFile.isFile()) {
                if (!loadConfig(0, propFile, theme)) {
                    theme = unpackLocalZip();
                } else if (!theme.isActive()) {
                    theme = unpackLocalZip();
                    deleteDir(this.themeKey);
                } else {
                    // Results from later configs are ignored, and indexes past 2 have no loader.
                    for (int i = 1; i < files.length; i++) {
                        loadConfig(i, files[i], theme);
                    }
                    File drawableDir = new File(fullRadarDir, "drawable");
                    if (drawableDir.isDirectory()) {
                        loadDrawables(drawableDir, theme);
                    }
                }
            }
        }
        // Runs on every path, including when nothing was loaded.
        updateThemeSetting(targetTheme, theme);
        return theme;
    }

    private void updateThemeSetting(int targetTheme, RadarTheme theme) {
        RadarCache radarCache = RadarCache.getInstance(this.context);
        // Target 2 always forces a refresh; otherwise a refresh happens only when the new theme
        // and the cached one differ in default status.
        if (targetTheme == 2) {
            radarCache.refresh(true);
        }else if (theme.isDefault() != radarCache.getTheme().isDefault()) {
            radarCache.refresh(true);
        }
    }

    protected RadarTheme unpackLocalZip() {
        return RadarTheme.create(this.context);
    }

    private void loadDrawables(File drawableDir, RadarTheme theme) {
        int i;
        Pair<Boolean, Drawable> result;
        // Dot files are named by slot index: a count of 3 reads discovery_radar_dot0.png to
        // discovery_radar_dot2.png. A failed load leaves that slot as it was.
        int dotIconCount = theme.getDotCount();
        if (dotIconCount > 0) {
            for (i = 0; i < dotIconCount; i++) {
                result = loadBitmapPair(new File(drawableDir, "discovery_radar_dot" + i + ".png"));
                if (result.first) {
                    theme.setDotDrawable(i, result.second);
                }
            }
        }
        int frontCount = theme.getFrontCount();
        if (frontCount > 0) {
            for (i = 0; i < frontCount; i++) {
                result = loadBitmapPair(new File(drawableDir, "discovery_radar_icon_front" + i + ".png"));
                if (result.first) {
                    theme.setFrontDrawable(i, result.second);
                }
            }
        }
        List<VersionRule> itemList = theme.getImageItems();
        // List position is used as the icon code, which holds because the image rules are listed
        // in code order.
        for (i = 0; i < itemList.size(); i++) {
            loadDrawable(i, new File(drawableDir, itemList.get(i).name), theme);
        }
    }

    private boolean loadConfig(int configIndex, File configFile, RadarTheme theme) {
        if (configFile.isFile()) {
            NamedFileStore<RadarTheme> namedFileStore = null;
            // Index 0 uses AdProbabilityLoader, and its result decides whether the folder's theme
            // is used at all.
            switch (configIndex) {
                case 0:
                    namedFileStore = new AdProbabilityLoader(this.context, configFile);
                    break;
                case 1:
                    namedFileStore = new RadarThemeConfigLoader(this.context, configFile);
                    break;
                case 2:
                    namedFileStore = new RadarThemeFileLoader(this.context, configFile);
                    break;
                default:
                    break;
            }
            if (namedFileStore != null) {
                return namedFileStore.applyIfEnabled(theme);
            }
        }
        return false;
    }

    /**
     * Does nothing when the load reports failure. A successful load with no drawable clears the
     * slot unless the slot already holds a ColorDrawable, and a loaded drawable replaces the slot.
     */
    private void loadDrawable(int configIndex, File imageFile, RadarTheme theme) {
        Pair<Boolean, Drawable> result = loadDrawablePair(imageFile);
        if (result.first) {
            Drawable oldDrawable = theme.getIconDrawable(configIndex);
            if (result.second == null) {
                if (oldDrawable == null || !(oldDrawable instanceof ColorDrawable)) {
                    theme.setIconDrawable(configIndex, null);
                }
            } else {
                theme.setIconDrawable(configIndex, result.second);
            }
        }
    }
}
