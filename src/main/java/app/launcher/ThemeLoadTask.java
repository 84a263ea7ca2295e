/*
 * Loads a theme on a background run. It starts from the subclass's default theme, unpacks a
 * downloaded theme zip if one is waiting, lets the subclass build a theme from the unpacked
 * folder, then publishes it. A synchronized current-theme field is shared with getTheme, and a
 * loading flag marks runs in progress. Helpers load property files and images from the unpacked
 * folder.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Pair;

import java.io.File;

public abstract class ThemeLoadTask<T extends CacheEntry> implements Runnable {
    protected File themeDir;
    protected File radarDir;
    /**
     * Results of unpackLocalZip, passed to resolveTheme as its state.
     */
    protected final int resultNone = 0;
    protected final int resultDirReady = 1;
    protected final int resultUnzipped = 2;
    protected Context context;
    protected String themeKey;
    private T currentTheme;
    private boolean loading;

    public ThemeLoadTask(Context ctx) {
        this.context = ctx;
        // Radar cache directory path, which is cleared along with the theme folder before each
        // unpack.
        this.themeKey = RadarHelper.getRadarCacheDir(ctx);
    }

    @Override
    public void run() {
        synchronized (this) {
            loading = true;
        }
        radarDir = context.getFileStreamPath("radarTheme");
        themeDir = new File(radarDir, "rTheme");
        T defaultTheme = loadDefaultTheme();
        int zipResult;
        // A class-level lock keeps runs of all instances from unpacking into the shared folder at
        // the same time.
        synchronized (ThemeLoadTask.class) {
            zipResult = unpackLocalZip();
        }
        // A nonzero result means a theme folder exists, either freshly unpacked or left from an
        // earlier run.
        if (zipResult > 0) {
            defaultTheme = resolveTheme(zipResult, themeDir, defaultTheme);
        }
        // Worked out before the swap, since it compares against the previous theme.
        boolean updated = needsRefresh(defaultTheme);
        setCurrentTheme(defaultTheme);
        if (updated) {
            onThemeLoaded();
        }
        synchronized (this) {
            loading = false;
        }
    }

    /**
     * True when no theme was set yet, or when the two are different objects and not both defaults.
     * Equal types are told apart by bumping the new one, e.g. old 3 and new 3 make the new one 4.
     */
    private boolean needsRefresh(T newTheme) {
        if (currentTheme == null) {
            return true;
        }
        if ((!newTheme.isDefault() || !currentTheme.isDefault()) && currentTheme != newTheme) {
            int oldType = currentTheme.getType();
            int newType = newTheme.getType();
            if (oldType == newType) {
                newTheme.setType(newType + 1);
            }
            return true;
        }
        return false;
    }

    // Unpacks rTheme.zip from the "radarTheme" dir; 2 when unpacked, 1 when an unpacked theme exists, else 0.
    private int unpackLocalZip() {
        if (!radarDir.isDirectory()) {
            return resultNone;
        }

        File zip = new File(radarDir, "rTheme.zip");
        if (zip.isFile()) {
            // Both deletions must succeed; otherwise the zip stays and 0 is returned.
            if (deleteDir(themeDir.getAbsolutePath()) && deleteDir(themeKey)) {
                try {
                    AssetUtils.clearDirectory(themeDir);
                } catch (java.io.IOException ignored) {
                }
                if (ZipUtils.unzip(zip.getAbsolutePath(), themeDir)) {
                    // The zip is removed only after a successful unzip, so a failed one is tried
                    // again on the next run.
                    zip.delete();
                    return resultUnzipped;
                }
            }
            return resultNone;
        } else {
            return themeDir.isDirectory() ? resultDirReady : resultNone;
        }
    }

    /**
     * True when AssetUtils.delete does not throw.
     */
    protected boolean deleteDir(String directoryPath) {
        boolean state = false;
        try {
            AssetUtils.delete(new File(directoryPath));
            state = true;
        } catch (Exception ignore) {
        }
        return state;
    }

    protected synchronized void setCurrentTheme(T entity) {
        if (entity != null) {
            currentTheme = entity;
        }
    }

    /**
     * Uses the default theme when no run has published one yet.
     */
    public synchronized T getTheme() {
        if (currentTheme == null) {
            setCurrentTheme(loadDefaultTheme());
        }
        return currentTheme;
    }

    /**
     * Fixed order: config, then style, then string properties.
     */
    protected File[] getPropFiles(File dir) {
        File[] files = new File[3];
        files[0] = new File(dir, "config.prop");
        files[1] = new File(dir, "style.prop");
        files[2] = new File(dir, "string.prop");
        return files;
    }

    /**
     * The first value tells whether the file exists; the second is null when the file exists but
     * yields no bitmap.
     */
    protected static Pair<Boolean, Drawable> loadBitmapPair(File file) {
        if (!file.isFile()) {
            return new Pair<>(false, null);
        }
        ThemeImage tb = new ThemeImage(file.getAbsolutePath());
        return new Pair<>(true, tb.getBitmap() == null ? null : tb);
    }

    protected static Pair<Boolean, Drawable> loadDrawablePair(File file) {
        if (!file.isFile()) {
            return new Pair<>(false, null);
        }
        Drawable bmp = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bitmaps are read as 480 dpi and scaled to the screen; e.g. a 96 px image on a 240 dpi
        // screen decodes at 48 px.
        opts.inTargetDensity = LauncherApp.getContext().getResources().getDisplayMetrics().densityDpi;
        opts.inDensity = 480;

        Bitmap raw = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (raw != null) {
            // A nine-patch is built only when both the name and the decoded chunk say so.
            if (file.getName().contains(".9.png") && NinePatch.isNinePatchChunk(raw.getNinePatchChunk())) {
                bmp = new NinePatchDrawable(new NinePatch(raw, raw.getNinePatchChunk(), file.getName()));
            } else {
                bmp = new ThemeImage(raw);
            }
        }
        return new Pair<>(true, bmp);
    }

    protected synchronized boolean isLoading() {
        return loading;
    }

    protected abstract T resolveTheme(int state, File themeDir, T config);

    void onThemeLoaded() {
    }

    protected abstract T loadDefaultTheme();
}
