/*
 * A lazily created process-wide holder for the home-key guide store and the default-launcher
 * reminder, which forwards refresh, home-key, recent-apps and stop calls to the store.
 * refreshReminder derives the reminder's inputs from the current default status and the stored
 * i_d_l flag.
 */
package app.launcher;

/**
 * 引导管理类
 */
public class GuideManager {

    public static GuideManager instance;
    private DefaultLauncherReminder reminder;
    private HomeKeyGuideManager guideStore;
    
    private GuideManager() {
        guideStore = HomeKeyGuideManager.create(LauncherApp.getContext());
        reminder = DefaultLauncherReminder.create();
    }
    
    /**
     * The first call builds the store and the reminder from the application context.
     */
    public static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }
    
    public void refreshGuides() {
        if (guideStore != null) {
            guideStore.refresh();
        }
    }
    
    public void refreshReminder() {
        boolean isDefault = HomeLauncher.isDefaultLauncher(LauncherApp.getContext());
        // Counts as an earlier attempt only when a previous check found the launcher default and
        // it is not default now.
        boolean attempted = PreferenceUtils.getBoolean(LauncherApp.getContext(), "l_core_sp", "i_d_l", false) && !isDefault;
        if (reminder != null) {
            reminder.maybeNotifySetDefault(isDefault, attempted);
        }
    }
    
    public void pauseStore() {
        if (guideStore != null) {
            guideStore.onHomeKey();
        }
    }
    
    public void resumeStore() {
        if (guideStore != null) {
            guideStore.onRecentApps();
        }
    }
    
    public void releaseStore() {
        if (guideStore != null) {
            guideStore.stopGuide();
        }
    }
}
