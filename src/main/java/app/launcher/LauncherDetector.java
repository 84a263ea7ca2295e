/*
 * Finds the active home launcher and imports its layout with an importer class matched to that
 * launcher. A static table maps known launcher packages to their favorites content URI, optional
 * SDK and package-version limits, and an importer class. resolveLauncherInfo first tries the
 * default home package. If that package has no profile, it queries every home activity, puts
 * system packages first and uses the first candidate that has a profile. Each matching profile's
 * importer is built by reflection and loaded; when none yields data, a LauncherInfo with an empty
 * packageName is returned.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.Import.impoter.AndroidLauncherImporter;
import com.dalrolin.project_xal.launcher.Import.impoter.BaseLauncherImporter;
import com.dalrolin.project_xal.launcher.Import.impoter.HtcLauncherImporter;
import com.dalrolin.project_xal.launcher.Import.impoter.MiuiLauncherImporter;
import com.dalrolin.project_xal.launcher.Import.impoter.NexusLauncherImporter;
import com.dalrolin.project_xal.launcher.Import.impoter.SamsungLauncherImporter;
import com.dalrolin.project_xal.launcher.Import.impoter.TrebuchetLauncherImporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LauncherDetector {
    /**
     * findLaunchers returns matches in this list's order, so an earlier profile for the same
     * package is tried first.
     */
    private static ArrayList knownLaunchers;
    /**
     * Filled from knownLaunchers at the end of the static block, so the two always list the same
     * packages.
     */
    private static Set knownPackages;

    static {
        LauncherDetector.knownLaunchers = new ArrayList();
        LauncherDetector.knownPackages = new CompactSet();
        // findLaunchers reads -1 in any of the four limits as no bound, so every entry here
        // matches on any SDK and package version.
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.google.android.googlequicksearchbox", "content://com.google.android.launcher.settings/favorites", -1, -1, -1, -1, AndroidLauncherImporter.class));
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.google.android.launcher", "content://com.google.android.launcher.settings/favorites", -1, -1, -1, -1, AndroidLauncherImporter.class));
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.sec.android.app.launcher", "content://com.sec.android.app.launcher.settings/favorites", -1, -1, -1, -1, SamsungLauncherImporter.class));
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.cyanogenmod.trebuchet", "content://com.android.launcher3.settings/favorites", -1, -1, -1, -1, TrebuchetLauncherImporter.class));
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.miui.home", "content://com.miui.home.launcher.settings/favorites", -1, -1, -1, -1, MiuiLauncherImporter.class));
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.google.android.apps.nexuslauncher", "content://com.google.android.apps.nexuslauncher.settings/favorites", -1, -1, -1, -1, NexusLauncherImporter.class));
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.android.launcher3", "content://com.android.launcher3.settings/favorites", -1, -1, -1, -1, AndroidLauncherImporter.class));
        LauncherDetector.knownLaunchers.add(new SupportImportLauncherProfile("com.htc.launcher", "content://com.htc.launcher.settings/favorites", -1, -1, -1, -1, HtcLauncherImporter.class));
        for(Object launcher: LauncherDetector.knownLaunchers) {
            LauncherDetector.knownPackages.add(((SupportImportLauncherProfile)launcher).packageName);
        }
    }

    public LauncherDetector() {
        super();
    }

    public static boolean isLauncherInstalled(Context context) {
        // Returns true as soon as any package from getRunningPackages is a known launcher package,
        // and false for an empty list.
        for(Object packageName: BoostStateUpdater.getRunningPackages(context)) {
            if(LauncherDetector.knownPackages.contains(((String)packageName))) {
                return true;
            }
        }
        return false;
    }

    public static LauncherInfo getDefaultLauncherInfo(Context context) {
        return new LauncherDetector().resolveLauncherInfo(context);
    }

    /**
     * Returns null rather than an empty list when nothing matches, and callers test for null. A
     * profile passes when the SDK lies within its min and max, where -1 leaves that side open. For
     * example, min 21 on SDK 19 rejects it.
     */
    private ArrayList findLaunchers(Context context, String packageName) {
        int count = LauncherDetector.knownLaunchers.size();
        ArrayList matches = null;
        for(int i = 0; i < count; ++i) {
            SupportImportLauncherProfile profile = (SupportImportLauncherProfile)LauncherDetector.knownLaunchers.get(i);
            if(TextUtils.equals(profile.packageName, packageName)) {
                if(profile.requiredMinSdkVersion == -1 || Build.VERSION.SDK_INT >= profile.requiredMinSdkVersion) {
                    if(profile.requiredMaxSdkVersion == -1 || Build.VERSION.SDK_INT <= profile.requiredMaxSdkVersion) {
                        int maxVersion = profile.requiredMaxPackageVersion;
                        int minVersion = profile.requiredMinPackageVersion;
                        // The installed version is only looked up when a package-version bound is
                        // set. A null PackageInfo skips the profile, while an exception during the
                        // lookup keeps it.
                        if(maxVersion != -1 || minVersion != -1) {
                            try {
                                PackageInfo packageInfo = PackageCache.getInstance(context).getPackageInfo(packageName, 0);
                                if(packageInfo == null) {
                                    continue;
                                }
                                int versionCode = packageInfo.versionCode;
                                // For example, with maxVersion 500, versionCode 600 rejects the
                                // profile, and with minVersion 100, versionCode 50 rejects it.
                                if(maxVersion != -1 && versionCode > maxVersion || minVersion != -1 && versionCode < minVersion) {
                                    continue;
                                }
                            }
                            catch(Exception ignored) {
                            }
                        }
                        if(matches == null) {
                            matches = new ArrayList();
                        }
                        matches.add(profile);
                    }
                }
            }
        }
        return matches;
    }

    private LauncherInfo resolveLauncherInfo(Context context) {
        String defaultPackage = HomeLauncher.getDefaultHomePackage(context);
        // An empty or null default package skips the direct lookup and falls through to the
        // home-activity scan.
        ArrayList launchers = TextUtils.isEmpty(defaultPackage) ? null : this.findLaunchers(context, defaultPackage);
        if(launchers == null) {
            List homeActivities = HomeLauncher.queryHomeActivities(context);
            if(homeActivities != null) {
                List candidates = new ArrayList(homeActivities.size());
                for(Object object: homeActivities) {
                    ResolveInfo resolveInfo = (ResolveInfo)object;
                    // One package can expose several home activities, so each package name is kept
                    // only once.
                    if(!candidates.contains(resolveInfo.activityInfo.packageName)) {
                        try {
                            // Packages with no ApplicationInfo, or whose lookup throws, are left
                            // out of the candidates.
                            ApplicationInfo applicationInfo = PackageCache.getInstance(context).getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                            if(applicationInfo != null) {
                                // System and updated system launchers are tried first.
                                if((applicationInfo.flags & 0x81) == 0) {
                                    candidates.add(resolveInfo.activityInfo.packageName);
                                    continue;
                                }
                                // Inserting at index 0 makes a system package found later come
                                // before one found earlier.
                                candidates.add(0, resolveInfo.activityInfo.packageName);
                                continue;
                            }
                        }
                        catch(Exception ignored) {
                        }
                    }
                }
                for(Object candidate: candidates) {
                    ArrayList found = this.findLaunchers(context, ((String)candidate));
                    if(found != null) {
                        launchers = found;
                        break;
                    }
                }
            }
        }
        if(launchers != null) {
            try {
                // Reported once whenever some profile matched, before any import is attempted.
                LauncherStatsReporter.reportEvent(33707381);
                int count = launchers.size();
                for(int i = 0; i < count; ++i) {
                    SupportImportLauncherProfile profile = (SupportImportLauncherProfile)launchers.get(i);
                    // The importer class needs a public (Context, LauncherSource) constructor. A
                    // reflection or loadItems exception leaves the loop through the outer catch,
                    // so the remaining profiles are not tried.
                    BaseLauncherImporter launcherImporter = (BaseLauncherImporter)profile.importer.getConstructor(Context.class, LauncherSource.class).newInstance(new Object[]{context, profile.toProfile()});
                    if(launcherImporter == null) {
                        continue;
                    }
                    LauncherInfo launcherInfo = launcherImporter.loadItems();
                    if(launcherInfo == null) {
                        continue;
                    }
                    launcherInfo.packageName = profile.packageName;
                    // When the version lookup throws, the info is returned without version data.
                    // When it returns null, the info is dropped and the next profile is tried.
                    try {
                        PackageInfo packageInfo = PackageCache.getInstance(context).getPackageInfo(launcherInfo.packageName, 0);
                        if(packageInfo != null) {
                            launcherInfo.versionName = packageInfo.versionName;
                            launcherInfo.versionCode = packageInfo.versionCode;
                            return launcherInfo;
                        }
                    }
                    catch(Exception ignored) {
                        return launcherInfo;
                    }
                }
            }
            catch(Exception ignored) {
            }
        }
        // An empty packageName marks that no launcher layout was imported.
        LauncherInfo emptyInfo = new LauncherInfo();
        emptyInfo.packageName = "";
        return emptyInfo;
    }
}
