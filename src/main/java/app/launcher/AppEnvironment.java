package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher's process-wide state, created by LauncherInitializer.init: the application
 * context and the launcher's event bus.
 */
public final class AppEnvironment {
    private static volatile AppEnvironment instance;

    private final Context context;
    private DeviceProfile deviceProfile;

    private AppEnvironment(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppEnvironment.class) {
                if (instance == null) {
                    instance = new AppEnvironment(context);
                }
            }
        }
    }

    /** Full setup (after the user agreement): creates the state if the main-process step has not. */
    public static void init() {
        init(LauncherApp.get());
    }

    /** Null before init. */
    public static AppEnvironment getInstance() {
        return instance;
    }

    public static AppEnvironment get() {
        return instance;
    }

    public static AppEnvironment current() {
        return instance;
    }

    public static boolean isDebugBuild() {
        AppEnvironment env = instance;
        return env != null && (env.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getContext() {
        return context;
    }

    /** The one bus the launcher's parts post CodeEvents on. */
    public EventBus getEventBus() {
        return EventBusProvider.getInstance();
    }

    private java.lang.ref.WeakReference<com.dalrolin.xallauncher.Launcher> launcherRef;

    /** The home activity while it exists; null before it is created. */
    public com.dalrolin.xallauncher.Launcher getLauncher() {
        return launcherRef == null ? null : launcherRef.get();
    }

    public void setLauncher(com.dalrolin.xallauncher.Launcher launcher) {
        launcherRef = new java.lang.ref.WeakReference<>(launcher);
    }

    /** The home screen's grid and icon sizes, made on first use. */
    public synchronized DeviceProfile getDeviceProfile() {
        if (deviceProfile == null) {
            deviceProfile = new DeviceProfile(context);
        }
        return deviceProfile;
    }

    /** The same profile, where it carries the home screen's settings (icon sizes, usage access). */
    public DeviceProfile getSettings() {
        return getDeviceProfile();
    }

    public DeviceProfile getLayoutProvider() {
        return getDeviceProfile();
    }

    /** Makes the profile anew with the chosen icon size (kept in the launcher's settings). */
    public synchronized void setIconSize(int width, int height) {
        if (width > 0) {
            LauncherSettings.getInstance().putInt("sp_icon_size", width);
        }
        deviceProfile = null;
    }

    /** Resolves a package's launcher activities (from its cache or the package manager). */
    public org.renvetra.am.core.ApplicationModule getAppResolver() {
        return org.renvetra.am.core.ApplicationModule.getInstance(context);
    }

    /** The home screen's model: apps, items, badge counts. */
    public com.dalrolin.project_xal.launcher.base.XalLauncherModel getLauncherModel() {
        return (com.dalrolin.project_xal.launcher.base.XalLauncherModel)
                com.dalrolin.xallauncher.LauncherModel.getInstance(context);
    }

    public com.dalrolin.project_xal.launcher.base.XalLauncherModel getModel() {
        return getLauncherModel();
    }

    public com.dalrolin.project_xal.launcher.base.XalLauncherModel getDataModel() {
        return getLauncherModel();
    }

    /** App shortcuts of the installed apps (the platform's from API 25). */
    public DeepShortcutManager getDeepShortcutManager() {
        return DeepShortcutManager.getInstance(context);
    }

    /** The model, where it keeps the badge counts. */
    public com.dalrolin.project_xal.launcher.base.XalLauncherModel getBadges() {
        return getLauncherModel();
    }

    /** Lets icon views announce themselves to accessibility services as launcher icons. */
    public android.view.View.AccessibilityDelegate getAccessibilityDelegate() {
        return ACCESSIBILITY_DELEGATE;
    }

    private WallpaperBlur wallpaperBlur;
    private UpdateSink updateSink;
    private WidgetDataSource widgetCache;
    private final DisplayOptions swipeConfig = new DisplayOptions();

    /** The blurred wallpaper behind the drawer, folders and dialogs. */
    public synchronized WallpaperBlur getWallpaperBlur() {
        if (wallpaperBlur == null) {
            wallpaperBlur = new WallpaperBlur();
        }
        return wallpaperBlur;
    }

    public WallpaperBlur getBlurHelper() {
        return getWallpaperBlur();
    }

    /** The app shortcuts (long-press menu) of the installed apps. */
    public DeepShortcutManager getShortcutManager() {
        return DeepShortcutManager.getInstance(context);
    }

    /** Loads the previews of the widget list. */
    public synchronized WidgetDataSource getWidgetCache() {
        if (widgetCache == null) {
            widgetCache = new WidgetDataSource(context);
        }
        return widgetCache;
    }

    /** Told when a remote-config module's file is updated; null while none is set. */
    public UpdateSink getUpdateSink() {
        return updateSink;
    }

    /** Where the home screen's swipe gestures are sent. */
    public DisplayOptions getSwipeConfig() {
        return swipeConfig;
    }

    private static final android.view.View.AccessibilityDelegate ACCESSIBILITY_DELEGATE =
            new android.view.View.AccessibilityDelegate();
}
