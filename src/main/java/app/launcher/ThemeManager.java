/*
 * Holds the launcher's current theme and applies new ones. In the main process, apply requests go
 * onto a message queue whose handler verifies and loads the theme bundle, saves its description in
 * preferences, refreshes the asset cache and wallpaper, and posts listener callbacks and a model
 * reload to the main thread. Other processes read and change the theme through a binder proxy to
 * the main process. Loaded bundles are shared through a weak-reference cache keyed by description,
 * and the icon helpers pick between the default renderer and reshaping depending on whether the
 * default theme is current.
 */
package app.launcher;

import androidx.collection.SimpleArrayMap;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.base.XalLauncherModel;
import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.lang.ref.WeakReference;

public class ThemeManager {
    private static volatile ThemeManager instance;
    private static final String themeUrlTemplate = String.format("file:///android_asset/%s/", "themes") + "%s";
    private static final ThemeBundleDesc defaultTheme = ThemeBundleDesc.EMPTY;
    private final ThemeAssetCache refresher;
    /**
     * Guarded by synchronizing on the map itself; entries whose bundle was collected stay in it
     * until message 1 prunes them.
     */
    private final SimpleArrayMap<ThemeBundleDesc, WeakReference<ThemeBundle>> themeCache = new SimpleArrayMap<>();
    private ThemeBundle currentTheme;
    private Context appContext;
    private ThemeMainProcessAidl themeManagerProxy;
    /**
     * Overwritten in the constructor: it is true only when the "icn_mask" preference is 1.
     */
    private boolean iconMaskEnabled = true;
    private ThemeBundleDesc currentDesc;
    private IconSource iconProvider = new DefaultIconProvider();
    private final MessageWorker applyQueue = new MessageWorker("theme", 2, 20000L) {
        @Override
        public void onMessage(Message msg) {
            // Message 0 applies the {description, listener} pair in obj with flags from arg1.
            // Message 1, which is sent on a configuration change, destroys the live cached bundles
            // and prunes dead entries. Message 2 reapplies the current description with the
            // wallpaper flag set.
            switch (msg.what) {
                case 0:
                    int flags = msg.arg1;
                    ThemeBundleDesc desc = (ThemeBundleDesc) ((Object[]) msg.obj)[0];
                    ThemeManager.ApplyListener listener = (ApplyListener) ((Object[]) msg.obj)[1];
                    applyThemeInternal(desc, listener, flags);
                    break;

                case 1:
                    synchronized (themeCache) {
                        // Walking backwards keeps removeAt from shifting entries that have not
                        // been visited yet.
                        for (int i = themeCache.size() - 1; i >= 0; i--) {
                            ThemeBundle b = themeCache.valueAt(i).get();

                            if (b != null) {
                                b.onDestroy();
                            } else {
                                themeCache.removeAt(i);
                            }
                        }
                    }
                    break;

                case 2:
                    applyThemeInternal(getCurrentDesc(), null, 1);
                    break;

                default:
                    break;
            }
        }
    };
    private long lastGcTime = 0L;
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Listener callbacks are delivered here on the main thread: 0 means applied, and 1
            // carries the state in arg1.
            switch (msg.what) {
                case 0:
                case 1:
                    ThemeManager.ApplyListener l = (ThemeManager.ApplyListener) msg.obj;

                    if (msg.what == 1) {
                        l.onStateChanged(msg.arg1);
                    } else if (msg.what == 0) {
                        l.onApplied();
                    }
                    break;

                case 2:
                    long current = System.currentTimeMillis();

                    // Collection is requested at most once per 600000 ms. Because of abs, a clock
                    // set backwards also triggers it: last 1000000 and now 300000 gives 700000.
                    if (Math.abs(current - lastGcTime) > 600000L) {
                        lastGcTime = current;
                        System.gc();
                    }

                default:
                    break;
            }
        }
    };
    private ComponentCallbacks configCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // A configuration change only queues the cache sweep; the theme itself is not
            // reapplied.
            applyQueue.sendEmpty(1);
        }

        @Override
        public void onLowMemory() {
        }
    };

    private ThemeManager(Context context) {
        // appContext must be set before loadSavedTheme, which verifies and loads bundles with it.
        // refresher is still unassigned during that call, so the saved-theme path must not use it.
        this.appContext = context.getApplicationContext();
        int themeEnable = LauncherThemePrefs.getInstance().getInt("icn_mask", 0);

        this.iconMaskEnabled = themeEnable == 1;
        this.loadSavedTheme();
        this.refresher = new ThemeAssetCache(this);
        ((Application) context.getApplicationContext()).registerComponentCallbacks(this.configCallbacks);
    }

    public IconSource getIconProvider(){
        return iconProvider;
    }

    /**
     * Called only from applyQueue's handler. A type 0 description is loaded only when its package
     * passes ThemeSignatureVerifier, so a failed check is handled exactly like a bundle that
     * cannot be created.
     */
    private void applyThemeInternal(ThemeBundleDesc desc, ApplyListener listener, int flags) {
        logThemeChange(this.currentDesc, desc);
        ThemeBundle theme = null;

        if (desc.getType() == 0) {
            ThemeSignatureVerifier signatureVerifier = new ThemeSignatureVerifier(this.appContext);

            if (signatureVerifier.verifyTheme(desc.getThemePackageName())) {
                theme = loadThemeBundle(desc);
            }
        } else {
            theme = this.loadThemeBundle(desc);
        }

        if (theme == null) {
            // The failure is reported as state 2, and the listener is cleared so the success
            // message below is not sent as well.
            if (listener != null) {
                mainHandler.obtainMessage(1, 2, 0, listener).sendToTarget();
                listener = null;
            }

            // loadThemeBundle returns the cached instance while it is valid, so the identity check
            // holds only when the current bundle is still cached and usable; in that case nothing
            // is refreshed or reloaded.
            if (this.currentTheme != null && this.currentTheme == this.loadThemeBundle(this.currentDesc)) {
                return;
            }

            // Otherwise the manager falls back to the default description and rewrites the saved
            // preference.
            this.resetToDefault();
        } else {
            String themeDescString = desc.persit2Json();
            // Saved so that loadSavedTheme restores this theme on the next start.
            LauncherThemePrefs.getInstance().putString("cur_theme", themeDescString);

            if (desc != null && desc.getType() == -1) {
                WallpaperLoader wallpaperLoader = WallpaperLoader.getInstance();
                wallpaperLoader.applyDefaultWallpaper(this.appContext);
            }

            this.currentTheme = theme;
            this.currentDesc = desc;
        }

        // Runs both after a successful apply and after a fallback to the default.
        refresher.reset();

        // Bit 0 of flags requests the wallpaper; message 2 also sets it.
        if ((flags & 1) != 0) {
            refresher.applyWallpaper();
        }

        // Posted through mainHandler, like the failure path.
        if (listener != null) {
            mainHandler.obtainMessage(0, 0, 0, listener).sendToTarget();
            Intent intent = new Intent("apply_theme_successful");
            appContext.sendBroadcast(intent);
        }

        // The model reload is posted for every outcome except the early return above.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                XalLauncherModel model = AppEnvironment.getInstance().getLauncherModel();
                model.reload(true, true);
                model.notifyContainerChanged(-1001);
            }
        });
    }

    private void logThemeChange(ThemeBundleDesc oldDesc, ThemeBundleDesc newDesc) {
        String oldThemeName = oldDesc != null ? oldDesc.getThemePackageName() : "default";
        String newThemeName = newDesc != null ? newDesc.getThemePackageName() : "default";

        TextUtils.isEmpty(oldThemeName);
        TextUtils.isEmpty(newThemeName);
    }

    public static ThemeManager getInstance() {
        // Double-checked locking on the volatile field; once the instance exists, the local copy
        // saves a second volatile read.
        ThemeManager _instance = instance;

        if (_instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager(ProcessUtils.getContext());
                }

                return instance;
            }
        }

        return _instance;
    }

    ThemeAssetCache getRefresher() {
        return refresher;
    }

    public boolean isDefaultTheme() {
        // Compares with equals against the empty description, whether the current description is
        // read locally or over binder.
        return defaultTheme.equals(this.getCurrentDesc());
    }

    private void loadSavedTheme() {
        // Other processes keep no local theme and ask the main process through getCurrentDesc.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        // The stored JSON defaults to the default description's JSON. If parsing, verification or
        // loading fails, resetToDefault also rewrites the preference.
        ThemeBundleDesc themeBundleDesc = ThemeBundleDesc.createFromJsonString(LauncherThemePrefs.getInstance().getString("cur_theme", defaultTheme.persit2Json()));

        if (themeBundleDesc != null) {
            if (themeBundleDesc.getType() == 0) {
                ThemeSignatureVerifier signatureVerifier = new ThemeSignatureVerifier(this.appContext);

                if (!signatureVerifier.verifyTheme(themeBundleDesc.getThemePackageName())) {
                    this.resetToDefault();
                    return;
                }
            }

            ThemeBundle tb = this.loadThemeBundle(themeBundleDesc);

            if (tb != null) {
                this.currentDesc = themeBundleDesc;
                this.currentTheme = tb;
                return;
            }
        }

        this.resetToDefault();
    }

    private void resetToDefault() {
        // currentTheme can end up null if even the default bundle cannot be created;
        // getCurrentTheme then tries to load it again.
        this.currentDesc = defaultTheme;
        this.currentTheme = this.loadThemeBundle(this.currentDesc);

        String defaultDescString = defaultTheme.persit2Json();
        LauncherThemePrefs.getInstance().putString("cur_theme", defaultDescString);
    }

    public void applyDefaultTheme(ThemeManager.ApplyListener listener) {
        applyThemeWithCallback(defaultTheme, listener);
    }

    void applyThemeAsync(ThemeBundleDesc desc, ApplyListener listener, int flags) {
        // Only valid in the main process. The request is queued on applyQueue, so this returns
        // before the theme is applied.
        ProcessUtils.ensureMainProcess();
        applyQueue.sendMessage(0, flags, 0, new Object[]{desc, listener});
    }

    /**
     * In the main process the theme is queued with flag 1, so the wallpaper is applied. Elsewhere
     * it is forwarded over binder; a RemoteException gives the listener state 2.
     */
    public void applyThemeWithCallback(ThemeBundleDesc desc, ApplyListener listener) {
        if (ProcessUtils.isMainProcess()) {
            applyThemeAsync(desc, listener, 1);
        } else {
            // Without a listener no binder callback is registered, so the caller gets no result.
            ThemeApplyCallback callback = listener != null ? new ThemeApplyCallback(listener) : null;

            try {
                getThemeManagerProxy().registerTheme(desc, callback);
            } catch (RemoteException ex) {
                if (listener != null) {
                    mainHandler.obtainMessage(1, 2, 0, listener).sendToTarget();
                }
            }
        }
    }

    public ThemeBundle loadThemeBundle(ThemeBundleDesc desc) {
        // A cached bundle is reused only while it is still referenced and valid; a stale entry is
        // replaced below.
        synchronized (themeCache) {
            WeakReference<ThemeBundle> cached = themeCache.get(desc);
            ThemeBundle bundle = null;

            if (cached != null) {
                bundle = cached.get();
            }

            if (bundle != null && bundle.isValid()) {
                return bundle;
            }
        }

        // Created outside the lock so that a slow load does not block other lookups; a null result
        // is returned and not cached.
        ThemeBundle newBundle = ThemeBundle.create(appContext, desc, false);

        if (newBundle == null) {
            return null;
        }

        synchronized (themeCache) {
            WeakReference<ThemeBundle> existing = themeCache.get(desc);
            ThemeBundle existingBundle = null;

            if (existing != null) {
                existingBundle = existing.get();
            }

            // If another thread stored a valid bundle meanwhile, the new one is released, so every
            // caller shares a single instance per description.
            if (existingBundle != null && existingBundle.isValid()) {
                newBundle.release();
                return existingBundle;
            }

            themeCache.put(desc, new WeakReference<>(newBundle));
        }

        return newBundle;
    }

    public Context getContext() {
        return appContext;
    }

    public ThemeBundle getCurrentTheme() {
        ThemeBundle result;

        // The main process uses its field, while other processes load the bundle for the
        // description fetched over binder. Either way the default bundle is the fallback, and it
        // can itself be null.
        if (ProcessUtils.isMainProcess()) {
            result = currentTheme;
        } else {
            result = loadThemeBundle(getCurrentDesc());
        }

        if (result != null) {
            return result;
        }

        return loadThemeBundle(defaultTheme);
    }

    public boolean isThemeActive() {
        // True exactly when the current description equals the default one.
        return this.isDefaultTheme();
    }

    public ThemeBundleDesc getCurrentDesc() {
        if (!ProcessUtils.isMainProcess()) {
            // A RemoteException is answered with the default description instead of being thrown
            // to the caller.
            try {
                return this.getThemeManagerProxy().getThemeDesc();
            } catch (RemoteException ex) {
                return defaultTheme;
            }
        }

        return this.currentDesc != null ? this.currentDesc : defaultTheme;
    }

    public void clearThemeForPackage(String packageName) {
        // Ignored outside the main process. Only description types 0 and 5 are tied to a package;
        // when that package matches, the default theme is applied with no listener.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        ThemeBundle theme = getCurrentTheme();

        if (theme != null) {
            ThemeBundleDesc desc = theme.getDesc();

            if (desc.getType() == 0 || desc.getType() == 5) {
                if (packageName.equals(desc.getThemePackageName())) {
                    this.applyDefaultTheme(null);
                }
            }
        }
    }

    private synchronized ThemeMainProcessAidl getThemeManagerProxy() {
        if (this.themeManagerProxy == null) {
            // Looked up once under the instance lock by the service name "_theme_mgr" and then
            // kept.
            this.themeManagerProxy = ThemeMainProcessAidl.Stub.asInterface(PowerServiceClient.getService("_theme_mgr", true));
        }

        return this.themeManagerProxy;
    }

    public IconInfo getThemeIcon(String className) {
        // Goes through the singleton rather than this. Returns null when there is no theme, no
        // "ti_icons" component or no icon for the name.
        ThemeBundle theme = ThemeManager.getInstance().getCurrentTheme();

        if (theme != null) {
            IconProvider ip = (IconProvider) theme.getComponent("ti_icons");

            if (ip != null) {
                return ip.getIcon(className);
            }
        }

        return null;
    }

    public Bitmap getIconBitmap(FlaggedItem flaggedItem, String pkg, String cls) {
        // When a non-default theme is current (themeActive false), the provider's cached icon is
        // tried first; if there is none, the package icon is loaded and composed by the default
        // renderer. With the default theme current, or when a cached icon was found, the icon goes
        // through reshapeIcon.
        boolean themeActive = this.isThemeActive();
        Bitmap icon = null;

        if (!themeActive) {
            icon = this.getIconProvider().getIcon(cls);
        }

        if (icon == null) {
            icon = FeatureFlags2.loadIcon(pkg, cls, this.appContext);

            if (!themeActive) {
                return DefaultIconRenderer.getInstance().composeIcon(FeatureFlags2.toDrawable(icon), null, LauncherApp.getContext(), null);
            }
        }

        return this.reshapeIcon(flaggedItem, icon, themeActive);
    }

    public Bitmap getThemedBitmap(FlaggedItem flaggedItem, Bitmap icon) {
        boolean themeActive = this.isThemeActive();

        // Uses the same split as getIconBitmap: a non-default theme composes through the default
        // renderer, and the default theme reshapes.
        if (!themeActive) {
            return DefaultIconRenderer.getInstance().composeIcon(FeatureFlags2.toDrawable(icon), null, LauncherApp.getContext(), null);
        }

        return this.reshapeIcon(flaggedItem, icon, themeActive);
    }

    public Bitmap getIconOrTheme(FlaggedItem flaggedItem, String iconName, Bitmap icon) {
        boolean themeActive = isThemeActive();

        // With the default theme current the given bitmap is reshaped; otherwise the provider
        // prefers the theme's icon for iconName.
        if (themeActive) {
            return this.reshapeIcon(flaggedItem, icon, themeActive);
        } else {
            return this.getIconProvider().getIconOrDefault(iconName, icon);
        }
    }

    /**
     * Synchronized on the instance. Each variant is computed once and cached on the item, so later
     * calls ignore icon for the fields already set. The reshaped badge is returned only when
     * isThemeActive is true and "sp_reshape_icons" is on; true with the setting off returns the
     * normalized icon.
     */
    public synchronized Bitmap reshapeIcon(FlaggedItem flaggedItem, Bitmap icon, boolean isThemeActive) {
        if (flaggedItem.icon == null) {
            flaggedItem.icon = IconShaper.normalize(icon);
        }

        if (flaggedItem.badge == null) {
            flaggedItem.badge = IconShaper.reshape(this.appContext, icon);
        }

        boolean isIconReshaped = LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false);
        return isThemeActive && isIconReshaped ? flaggedItem.badge : flaggedItem.icon;
    }

    public static int getApiVersion() {
        return 1;
    }

    /**
     * Called on the main thread through mainHandler; state 2 signals a failed apply or binder
     * call.
     */
    public interface ApplyListener {
        void onStateChanged(int state);

        void onApplied();
    }

    /**
     * Binder callback for non-main processes: the main process calls it, and it reposts each event
     * to this process's main thread. onReady also applies the wallpaper through this process's
     * refresher.
     */
    class ThemeApplyCallback extends ThemeClientProcessAidl.Stub {
        private ThemeManager.ApplyListener listener;

        public ThemeApplyCallback(ThemeManager.ApplyListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReady() throws RemoteException {
            mainHandler.obtainMessage(0, 0, 0, listener).sendToTarget();
            getRefresher().applyWallpaper();
        }

        @Override
        public void onStateChanged(int state) throws RemoteException {
            mainHandler.obtainMessage(1, state, 0, listener).sendToTarget();
        }
    }
}
