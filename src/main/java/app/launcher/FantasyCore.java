/*
 * Keeps one process-wide instance that an app configures once through a Builder subclass, then
 * answers configuration queries by forwarding them to that Builder, while a PrivacyManager created
 * with the instance holds the stored agreement state. init runs its body once per process; in the
 * main process it schedules feature upload, reports process start and, when the installed version
 * code has risen, migrates stored data and may reset agreement and start PrivacyScheduler. After
 * that step init may show the privacy prompt and record agreement. Most getters throw
 * IllegalStateException until init has supplied a builder, but isOldUser, getMinVersion,
 * getMaxVersion, getSplashInfo and isMainProcess return fallbacks instead.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

public class FantasyCore {
    /**
     * Application context, set by init or setAppContext; null until one of them has run.
     */
    private Context appContext;
    /**
     * Created together with the instance, so the store can be used before init, unlike the
     * builder-backed getters.
     */
    private PrivacyManager store = new PrivacyManagerImpl();
    /**
     * Assigned only in init; the null checks in the getters below test this field.
     */
    private Builder builder;
    /**
     * Static and set only at the end of init, so later init calls are ignored entirely, including
     * any different Builder they pass.
     */
    private static boolean initialized;

    private FantasyCore() {
    }

    /**
     * Holder idiom: InstanceHolder is initialised on the first call, and JVM class initialisation
     * creates the instance exactly once even with concurrent callers.
     */
    public static FantasyCore getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getAppContext() {
        return getInstance().appContext;
    }

    /**
     * Keeps the application context rather than the one passed in, so an Activity is not held; a
     * null context throws NullPointerException.
     */
    public static void setAppContext(Context context) {
        getInstance().appContext = context.getApplicationContext();
    }

    public void init(Context context, Builder builderParam) {
        if (!initialized) {
            // builder and appContext must be set first because isMainProcess and getMode below
            // read them.
            builder = builderParam;
            appContext = context.getApplicationContext();

            boolean mainProcess = isMainProcess();
            if (mainProcess) Prefs.mainProcessFlag = true;

            boolean autoStart = builderParam.isAutoStart();
            // Read before the version step, which may force this local to false so the prompt
            // check below sees the reset.
            boolean isAgreed = store.isAgreed();

            if (mainProcess) {
                FeatureUploadScheduler.getInstance().scheduleUpload();
                // A failure while reporting is replaced by a flag event so the rest of init still
                // runs.
                try {
                    EventReporter.reportProcessStart(getInstance().getMode() + "", isAgreed);
                } catch (Exception e) {
                    EventReporter.reportFlag("fan_app_start_crash");
                }
                // On an app update, migrate stored data and reset the agreement if the config version grew.
                int versionCode = PackageUtil.getVersionCode(context);
                // Example: with nothing saved the default "0" parses to 0, so with version code 12
                // the migration runs once and "12" is stored, and the next launch of the same
                // build skips it.
                if (Integer.parseInt(Prefs.prefs.getString(context, "p_k_last_version__code", "0")) < versionCode) {
                    FantasyUtils.migrateLegacyData(context);
                    Prefs.prefs.putString(context, "p_k_last_version__code", String.valueOf(versionCode));
                    // true means updateConfigVersion reset the stored agreement, so the consent
                    // migration is scheduled in the background.
                    boolean cleared = FantasyUtils.updateConfigVersion(context);
                    if (cleared) {
                        isAgreed = false;
                        PrivacyScheduler.schedule(context);
                    }
                }
            }

            // Requires autoStart and no agreement; in mode 2 that is enough, in any other mode
            // isOldUser must also be true. Example: mode 1, not agreed, isOldUser false gives no
            // prompt.
            if (autoStart && (getInstance().getMode() == 2 && !isAgreed ||
                    getInstance().getMode() != 2 && !isAgreed && getInstance().isOldUser())) {
                builderParam.showPrivacyDialog(appContext);
                // This branch is only entered with isAgreed false, so agreement is stored as true
                // each time the prompt is shown.
                if (!isAgreed) {
                    getInstance().getStore().setAgreed(true);
                }
            }

            // Set only after every step; an exception thrown earlier, for example while parsing
            // the stored version code, leaves this false so a later init call repeats the whole
            // sequence.
            initialized = true;
        }
    }

    public PrivacyManager getStore() {
        return store;
    }

    public String getGroup() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.getGroup();
    }

    /**
     * Returns Builder.getChannel, not Builder.getSource.
     */
    public String getSource() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.getChannel();
    }

    public ActionInfo getActionInfo() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.getAction();
    }

    /**
     * Returns Builder.getSource.
     */
    public String getTag() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.getSource();
    }

    public boolean isDebug() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.isDebug();
    }

    /**
     * Asks the Builder, whereas FantasyUtils.isAgreed reads the PrivacyManager store; the two can
     * differ.
     */
    public boolean isAgreed() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.isAgreed();
    }

    public boolean isEnabled() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.isEnabled();
    }

    /**
     * Returns Builder.getTag.
     */
    public String getHost() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.getTag();
    }

    /**
     * Returns true before init, otherwise the value of Builder.isFirstLaunch.
     */
    public boolean isOldUser() {
        return builder == null || builder.isFirstLaunch();
    }

    public String getClientId() {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.getDeviceId();
    }

    /**
     * No builder check here, so calling this before init throws NullPointerException rather than
     * IllegalStateException.
     */
    public int getMode() {
        return builder.getMode();
    }

    public int getMinVersion() {
        return builder == null ? -1 : builder.getMinVersion();
    }

    public int getMaxVersion() {
        return builder == null ? -1 : builder.getMaxVersion();
    }

    public Map<String, Integer> getConfigMap() {
        return builder.getConfigMap();
    }

    /**
     * Before init every process counts as main. Otherwise the current process name must equal the
     * expected name; for example, process "com.example.app:push" against package "com.example.app"
     * gives false.
     */
    public boolean isMainProcess() {
        if (builder == null) return true;
        // A non-empty value from Builder.getCountryOverride replaces the package name as the
        // expected process name.
        String override = builder.getCountryOverride(appContext);
        if (TextUtils.isEmpty(override)) {
            override = getAppContext().getPackageName();
        }
        return AppStateChecker.getProcessName().equals(override);
    }

    // Decodes the tag by XOR-ing each character with 2.
    private static String buildTag() {
        String result = "";
        for (int i = 0; i < 4; i++) {
            result += (char) ("".charAt(i) ^ 2);
        }
        return result;
    }

    /**
     * Fills diagnostic keys into the bundle; a null context leaves it untouched, and any exception
     * stops filling partway, keeping the keys already written.
     */
    public static void fillBundle(Bundle bundle, Context context) {
        if (context == null) return;
        try {
            bundle.putBoolean("fantasy_agree_b", FantasyUtils.isAgreed());
            bundle.putString("fantasy_cloud_group_s", getInstance().getStore().getRegion());
            bundle.putString("fantasy_cloud_country_s", Prefs.getString(context, "", ""));
            bundle.putString("fantasy_country_s", FantasyUtils.getCountry(context));
            bundle.putBoolean("fantasy_old_user_b", getInstance().isOldUser());
            // Fixed literal, not read from the build.
            bundle.putString("fantasy_version_s", "3.0.6");
            bundle.putString("fantasy_judge_by_s", "" + FantasyUtils.getCountrySource(context));
            bundle.putBoolean("fantasy_is_euro_b", FantasyUtils.isEuroUser(context));
            bundle.putBoolean("", PrivacyConsentPrefs.getAnalyticsConsent(context));
        } catch (Exception ignored) {
        }
    }

    /** The splash page's logo and intro, or null when the app gives none. */
    public SplashInfo getSplashInfo() {
        return builder == null ? null : builder.getSplashInfo();
    }

    /**
     * Boxes the Builder's primitive result, so it never returns null.
     */
    public Boolean getExtra(String key) {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        return builder.getFlag(key);
    }

    /**
     * Runs Builder.onEvent synchronously on the caller's thread.
     */
    public void dispatchEvent(int eventId, Bundle data) {
        if (builder == null) throw new IllegalStateException("builder should be init..");
        builder.onEvent(eventId, data);
    }

    /**
     * Apps subclass this; the six abstract methods must be implemented, and every other method has
     * a default used by FantasyCore.
     */
    public static abstract class Builder {
        public abstract String getGroup();
        public abstract String getChannel();
        public abstract boolean isAgreed();
        public abstract ActionInfo getAction();
        public abstract void onEvent(int id, Bundle extras);
        public abstract boolean isFirstLaunch();

        public String getSource() { return null; }
        public boolean isDebug() { return false; }
        public boolean getFlag(String key) { return false; }
        /**
         * The default true lets init show the privacy prompt.
         */
        public boolean isAutoStart() { return true; }
        public String getTag() { return buildTag(); }
        public boolean isEnabled() { return true; }
        /**
         * The default 1 sends init's prompt check through the branch that also needs isOldUser.
         */
        public int getMode() { return 1; }
        public int getMinVersion() { return -1; }
        public int getMaxVersion() { return -1; }
        public String getDeviceId() { return null; }
        public String getCountryOverride(Context context) { return null; }
        public Map<String, Integer> getConfigMap() { return null; }
        public SplashInfo getSplashInfo() { return null; }

        /**
         * By default it posts a notification through PrivacyNotificationHelper instead of a
         * dialog.
         */
        public void showPrivacyDialog(Context context) {
            PrivacyNotificationHelper.showUpdateNotification(context);
        }
    }

    public static class ActionInfo {
        public int kind;
        public String name;
        public int level;

        public ActionInfo(int kind, String name, int level) {
            this.kind = kind;
            this.name = name;
            this.level = level;
        }
    }

    /**
     * Fields default to 0 and null when the app sets nothing.
     */
    public static class SplashInfo {
        public int logoResId;
        public CharSequence introText;
    }

    public static int appVersion;

    static class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, which getInstance triggers.
         */
        static FantasyCore instance = new FantasyCore();
    }
}
