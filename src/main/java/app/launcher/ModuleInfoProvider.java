package app.launcher;

/**
 * What the installed modules ask the app for: remote settings, device identifiers and version.
 * ModuleInstaller is handed a subclass (PolicyInfoProvider).
 */
public abstract class ModuleInfoProvider {

    public abstract String getStringSetting(String key, String defaultValue);

    public abstract long getLongSetting(String key, long defaultValue);

    public abstract int getIntSetting(String key, int defaultValue);

    public abstract String getDeviceId();

    public abstract String getImei();

    public abstract String getAndroidId();

    public abstract boolean isEnabled();

    public abstract int getVersionCode();

    public abstract String getVersionName();
}
