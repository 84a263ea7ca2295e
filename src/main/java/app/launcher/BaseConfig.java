package app.launcher;

import android.content.Context;

/**
 * The crash-report configuration handed to CrashReportPrefs at start: the app's name and version,
 * the report server's host, and whether reports are sent. A subclass names the host and ids.
 */
public abstract class BaseConfig {
    private final Context context;
    private final String appName;
    private final String versionName;
    private final int versionCode;
    private final boolean debug;
    private boolean reportEnabled;

    public BaseConfig(Context context, String appName, String versionName, int versionCode, boolean debug) {
        this.context = context.getApplicationContext();
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.debug = debug;
    }

    /** Host of the crash-report server. */
    public abstract String getHost();

    public abstract String getClientId();

    public abstract String getChannelId();

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }
}
