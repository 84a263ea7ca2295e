/*
 * Holds process-wide static state about the running app and reads further facts from Android when
 * asked. init must run first: it stores the Application and the build values the getters return,
 * and until then the getters that need the Application check for it and return "", an empty list
 * or false. Persistent values (client_id and the registered flag) live in one private
 * SharedPreferences file. The channel comes from ChannelStore first and then from manifest
 * meta-data, and the process name is looked up once and cached in a static field.
 */
package app.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.teltabex.xrg.receiver.ChannelReceiver;
import org.teltabex.xrg.receiver.PlayReceiver;
import org.teltabex.xrg.receiver.StartupReceiver;

/**
 * Application-wide identity of the app, set once by init at start: context, version, app key,
 * channel and client id.
 */
public class AppIdentity {
    /**
     * Name of the private preferences file that holds client_id and the registered flag; a
     * different name would start an empty file, so every install would get a new client id.
     */
    private static final String PREFS = "xal_core_sp";

    private static Application application;
    private static int versionCode;
    private static String versionName = "";
    private static boolean testMode;
    private static String appKey = "";
    private static String processName;

    /**
     * Each call overwrites every stored value. The fields are set before the receivers are
     * registered, so getters called afterwards already see this Application.
     */
    public static void init(Application app, int code, String name, boolean test, String key,
                            int nameRes, int iconResId) {
        application = app;
        versionCode = code;
        versionName = name;
        testMode = test;
        appKey = key;
        // The channel the registration server assigns follows its config broadcasts from here on.
        ChannelReceiver.register();
        // One StartupReceiver takes the SDK's own sync requests (the referrer PlayReceiver keeps).
        app.registerReceiver(new StartupReceiver(), new IntentFilter(PlayReceiver.ACTION_DISPATCH));
    }

    public static Context getContext() {
        return application;
    }

    public static boolean isReady() {
        return application != null;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppId() {
        return appKey;
    }

    /**
     * Valid only after init; the callers check application first, because a null Application here
     * would throw.
     */
    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The channel the registration server assigned (ChannelStore), else the one named by the
     * manifest's meta-data "channel"; "" when there is none.
     */
    public static String getChannel() {
        if (application == null) {
            return "";
        }
        // A non-empty channel from ChannelStore takes precedence over the manifest value.
        String assigned = ChannelStore.getChannel();
        if (!assigned.isEmpty()) {
            return assigned;
        }
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // metaData.get returns whatever type the manifest value was parsed to, so a numeric
            // value such as 12 comes back as an Integer and String.valueOf turns it into "12".
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannelId() {
        return getChannel();
    }

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public static synchronized String getClientId() {
        // Without init there is nowhere to keep an id, so none is made.
        if (application == null) {
            return "";
        }
        String id = prefs().getString("client_id", null);
        if (id == null) {
            // A UUID string has 36 characters including four hyphens; removing them leaves 32 hex
            // digits.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, and the method is synchronized, so concurrent first calls in this process all
            // return the same id.
            prefs().edit().putString("client_id", id).apply();
        }
        return id;
    }

    public static boolean isRegistered() {
        // False both before init and when the flag was never written.
        return application != null && prefs().getBoolean("registered", false);
    }

    public static List<String> getTags() {
        return Collections.emptyList();
    }

    public static String getBuildId() {
        // For example, version name "2.1" and code 15 give "2.1.15".
        return versionName + "." + versionCode;
    }

    public static String getExtraInfo() {
        return "";
    }

    public static List<String> getHosts() {
        return new ArrayList<String>();
    }

    /**
     * Where the app came from: "GP" when installed by the Play Store, else "APK".
     */
    public static List<String> getSourceTypes() {
        List<String> sources = new ArrayList<String>(1);
        if (application == null) {
            return sources;
        }
        String installer = null;
        try {
            // Any failure here leaves installer null, which is then treated like any other
            // non-Play installer.
            installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        } catch (Exception ignore) {
        }
        // Any installer other than the Play Store package, including none, counts as "APK", so
        // once init has run the list holds exactly one entry.
        sources.add("com.android.vending".equals(installer) ? "GP" : "APK");
        return sources;
    }

    /**
     * Package names of the installed apps that are not part of the system.
     */
    public static List<String> getAppList() {
        List<String> result = new ArrayList<String>();
        if (application == null) {
            return result;
        }
        try {
            // Flags 0 asks for basic info only; if the call throws, the list keeps whatever was
            // collected before the failure.
            for (ApplicationInfo info : application.getPackageManager().getInstalledApplications(0)) {
                // Apps with FLAG_SYSTEM set are left out.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(info.packageName);
                }
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    public static void logEvent(String tag, int eventId, Bundle params) {
        Log.i(tag, eventId + " " + params);
    }

    /**
     * The name of the process this code runs in.
     */
    public static String getProcessName() {
        // Cached only after a lookup succeeds; an unresolved name is not stored, so later calls
        // try again.
        if (processName == null) {
            // Application.getProcessName exists from API 28; on older versions, or when it returns
            // null, the running processes are scanned for this pid.
            String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
            if (name == null && application != null) {
                ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == Process.myPid()) {
                            name = process.processName;
                        }
                    }
                }
            }
            if (name == null) {
                return "";
            }
            processName = name;
        }
        return processName;
    }

    public static boolean isMainProcess() {
        // True when the process name equals the package name, which is the default name of an
        // app's main process; an unknown name ("") gives false.
        return application != null && application.getPackageName().equals(getProcessName());
    }
}
