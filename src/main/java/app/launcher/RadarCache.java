/*
 * Keeps one process-wide radar theme. refresh hands this task to the async thread pool, and
 * resolveTheme delegates to resolveRadar, which reads the folderRadar directory of the version
 * folder, applies property files and title images, and substitutes the built-in default when the
 * main file fails or the result is inactive. The refreshing flag lets a later resolve return an
 * already loaded non-default theme without re-reading files. After a load, a change event carrying
 * the theme goes out on the default EventBus.
 */
package app.launcher;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class RadarCache extends ThemeLoadTask {

    private static volatile RadarCache instance;

    private long lastRefreshTime = 0;
    private volatile boolean refreshing = false;
    private EventBus eventBus;

    @Override
    protected CacheEntry resolveTheme(int type, File themeFolder, CacheEntry theme) {
        return resolveRadar(type, themeFolder, (RadarEntry) theme);
    }

    @Override
    protected CacheEntry loadDefaultTheme() {
        return unpackLocalZip();
    }

    private RadarCache(Context context) {
        super(context);
        registerEventBus();
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept, later
     * contexts are ignored.
     */
    public static RadarCache getInstance(Context context) {
        if (instance == null) {
            synchronized (RadarCache.class) {
                if (instance == null) {
                    instance = new RadarCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Called again from resolveRadar so the bus is bound before any post in onThemeLoaded.
     */
    private void registerEventBus() {
        if (this.eventBus == null) {
            synchronized (this) {
                this.eventBus = EventBus.getDefault();
                this.eventBus.register(this);
            }
        }
    }

    protected RadarEntry resolveRadar(int type, File versionFolder, RadarEntry theme) {
        registerEventBus();

        // Type 2 or an expired current theme forces a full re-read instead of reuse.
        if ((type == 2) || !((RadarEntry) getTheme()).isActive()) {
            this.refreshing = false;
        }
        RadarEntry radar = (RadarEntry) getTheme();
        // Still true means the last resolve finished and no manual refresh cleared it.
        if (this.refreshing) {
            // keep the already loaded, non-default theme
            if (!radar.isDefault()) {
                this.refreshing = true;
                return radar;
            }
            this.refreshing = false;
        }

        // The do/while(false) lets each failure break straight to the return with the default
        // theme.
        do {
            // 版本資料夾存在
            File versionRootFolder = new File(versionFolder, "folderRadar");
            if (versionRootFolder.isDirectory()) {
                File[] configFiles = getPropFiles(versionRootFolder);

                // Index 0 is the main property file; if it is absent the incoming theme is
                // returned unchanged.
                if (configFiles[0].isFile()) {
                    boolean isPropLoadSuccess = applyLoader(0, configFiles[0], theme);
                    if (!isPropLoadSuccess) {
                        theme = unpackLocalZip();  // 讀取失敗，改用預設主題
                        break;
                    }

                    // An expired theme is replaced by the default and its stored folder, keyed by
                    // themeKey, is deleted.
                    if (!theme.isActive()) {
                        theme = unpackLocalZip();
                        deleteDir(this.themeKey);
                        break;
                    }

                    // The index doubles as loader type, so files whose index has no case in
                    // applyLoader are skipped with false.
                    for (int i = 1; i < configFiles.length; i++) {
                        applyLoader(i, configFiles[i], theme);  // 其他版本資料夾讀取失敗不改用預設主題
                    }

                    // resource資料夾存在
                    File resourceFolder = new File(versionRootFolder, "drawable");
                    if (resourceFolder.isDirectory()) {
                        loadTitleImages(resourceFolder, theme);
                    }
                }
            }
        } while (false);

        // Set even after falling back to the default; the next call then re-reads, because a
        // default theme is never reused.
        this.refreshing = true;
        return theme;
    }

    @Override
    void onThemeLoaded() {
        super.onThemeLoaded();

        if (this.eventBus != null) {
            this.eventBus.post(new CacheChangedEvent(1000001, getTheme()));
        }
    }

    protected RadarEntry unpackLocalZip() {
        return RadarEntry.createDefault(context);
    }

    private boolean applyLoader(int type, File propFile, RadarEntry theme) {
        if (!propFile.isFile())
            return false;

        NamedFileStore<RadarEntry> loader = null;
        switch (type) {
            case 0:
                loader = new EventHostLoader(context, propFile);
                break;
            case 2:
                loader = new TextLoader(context, propFile);
                break;
        }

        // Unknown types leave loader null and give false; otherwise the result of applyIfEnabled.
        return (loader != null) && loader.applyIfEnabled(theme);
    }

    private void loadTitleImages(File resourceFolder, RadarEntry theme) {
        // Array order must match applyTitleImage's switch: 0 is the background, 1 the icon.
        String[] titleFilenames = new String[2];
        titleFilenames[0] = "folder_radar_title_bg.png";
        titleFilenames[1] = "folder_radar_title_icon_panel.png";
        for (int i = 0; i < titleFilenames.length; i++) {
            File imgFile = new File(resourceFolder, titleFilenames[i]);
            applyTitleImage(i, imgFile, theme);
        }
    }

    private void applyTitleImage(int type, File imageFile, RadarEntry theme) {
        Pair<Boolean, Drawable> imagePair = loadBitmapPair(imageFile);

        // When first is false the theme keeps its current image; a null drawable clears the slot
        // unless it holds a ColorDrawable.
        if (!imagePair.first) {
            return;
        }

        switch (type) {
            case 0:
                Drawable background = theme.getTitleBackground();
                if (imagePair.second == null) {
                    if ((background == null) || !(background instanceof ColorDrawable)) {
                        theme.setTitleBackground(null);
                    }
                } else {
                    theme.setTitleBackground(imagePair.second);
                }
                break;
            case 1:
                Drawable icon = theme.getTitleIcon();
                if (imagePair.second == null) {
                    if ((icon == null) || !(icon instanceof ColorDrawable)) {
                        theme.setTitleIcon(null);
                    }
                } else {
                    theme.setTitleIcon(imagePair.second);
                }
                break;
        }
    }

    /**
     * Has no body, but EventBus.register needs at least one subscriber method on the class.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CacheChangedEvent event) {
    }

    public void refresh(boolean manual) {
        // Skipped during a load, so a manual request then does not clear refreshing either.
        if (isLoading()) {
            return;
        }

        if (manual) {
            this.refreshing = false;
        }

        long now = System.currentTimeMillis();
        // Without manual, runs at most once per 1,200,000 ms (20 minutes); a clock set back (now
        // before lastRefreshTime) also triggers a run.
        if ((manual) || (now < this.lastRefreshTime) || ((now - this.lastRefreshTime) >= 1200000L)) {
            this.lastRefreshTime = now;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
        }
    }
}
