/*
 * Checks whether this app holds the usage-stats app-op, opens the system usage-access screen, and
 * can watch the op so that a later grant is announced by a package-scoped "usagestats_activate"
 * broadcast. There are two checks: hasUsageAccess calls checkOpNoThrow with the process uid, while
 * hasUsageAccessLegacy looks up the uid from ApplicationInfo and treats any failure as no access.
 * The static sOpListener, guarded by the class lock, holds at most one active watcher; when asked,
 * openUsageAccessSettings arms it before launching the settings screen.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class UsageAccessUtil {

    /**
     * The current watcher, or null once it has fired or if none was armed.
     */
    private static AppOpsManager.OnOpChangedListener sOpListener;

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasUsageAccess(Context context) {
        if (!isLollipopOrLater()) {
            return false;
        }

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        //返回0表示有权限访问应用使用信息，否则没有 权限访问应用使用信息
        int mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.getPackageName());
        // Any mode other than allowed, such as ignored or default, counts as no access.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @TargetApi(19)
    public static boolean hasUsageAccessLegacy(Context context) {
        if (!supportsUsageStats()) {
            return false;
        }
        try {
            boolean suc = false;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp can throw rather than return a mode; the catch blocks below turn that into
            // false.
            int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, context.getPackageName());
            suc = (mode == AppOpsManager.MODE_ALLOWED);
            return suc;
        } catch (PackageManager.NameNotFoundException | NoClassDefFoundError e) {
            return false;
        } catch (NoSuchMethodError ignore) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canReadUsageStats(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the check is skipped and the answer is true.
            return true;
        } else {
            return hasUsageAccessLegacy(context);
        }
    }

    public static boolean supportsUsageStats() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void openUsageAccessSettings(Context context, boolean showPopup) {
        if (context == null) {
            return;
        }
        if (supportsUsageStats()) {
            if (showPopup) {
                // The watcher is armed before the screen opens, so a grant made there fires it.
                onAccessPrepared(context.getApplicationContext());
            }

            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // NEW_TASK lets a non-activity context start the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watches the usage-stats op until access is granted, then sends "usagestats_activate" to
     * this app's receivers.
     */
    public static void onAccessPrepared(final Context context) {
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        synchronized (UsageAccessUtil.class) {
            if (sOpListener != null) {
                // An earlier watcher is unregistered before being replaced, so repeated calls
                // leave a single listener.
                appOps.stopWatchingMode(sOpListener);
            }
            sOpListener = new AppOpsManager.OnOpChangedListener() {
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        // Any op change for this package triggers the check, but only a granted op
                        // stops the watch and sends the broadcast.
                        if (hasUsageAccess(context)) {
                            appOps.stopWatchingMode(this);
                            synchronized (UsageAccessUtil.class) {
                                // A listener already replaced by a newer call returns here, after
                                // unregistering itself, without clearing the newer one or
                                // broadcasting.
                                if (sOpListener != this) {
                                    return;
                                }
                                sOpListener = null;
                            }
                            context.sendBroadcast(new Intent("usagestats_activate").setPackage(context.getPackageName()));
                        }
                    }
                };
            appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getPackageName(),
                    sOpListener);
        }
    }
}
