/*
 * Declares the identity values that the host app supplies to the SDK. It also bundles static
 * helpers that read device state: the last chosen home app and the default SMS app (through hidden
 * or newer platform APIs reached by reflection), total and available memory parsed from
 * /proc/meminfo, whether a package is disabled, and a used-memory ratio. The reflective,
 * file-reading and package-state helpers swallow their failures and return null, false or -1
 * instead of throwing. The total-memory helper keeps its result in a shared static, so the file is
 * read again only while no plausible value is stored.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public interface DeviceInfo {
    String getAppKey();
    String getChannel();
    String getUserId();
    String getToken();
    String getDeviceId();
    byte[] getSignature();

    /** The total memory, read once and kept. */
    final class MemoryCache {
        /**
         * -1 means there has been no successful read yet; the field is volatile so a value written
         * by one thread is seen by others.
         */
        static volatile long cachedTotalMemory = -1;
    }

    // 上次选择的桌面应用包名
    public static String getLastChosenHomePackage(Context context) {
        // Reaches the system package service through AppGlobals.getPackageManager and calls
        // IPackageManager.getLastChosenActivity(Intent, String, int) for a home-screen intent. Any
        // failure, including a null result when nothing was chosen, lands in the catch and yields
        // null.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(null);
            int flags = intent.getFlags();
            flags &= ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
            intent.setFlags(flags);
            String appGlobalsName = "android.app.AppGlobals";
            Class<?> appGlobalsClass = Class.forName(appGlobalsName);
            String methodName = "getPackageManager";
            Method getPackageManagerMethod = appGlobalsClass.getMethod(methodName);
            // getPackageManager is static, so invoke ignores the receiver passed to it.
            Object packageManagerService = getPackageManagerMethod.invoke(appGlobalsClass, (Object[]) null);
            Class packageManagerClass;
            String packageManagerName = "android.content.pm.IPackageManager";
            packageManagerClass = Class.forName(packageManagerName);
            Class[] paramsType = new Class[3];
            paramsType[0] = Intent.class;
            paramsType[1] = String.class;
            paramsType[2] = Integer.TYPE;
            String resolveType = intent.resolveTypeIfNeeded(context
                    .getContentResolver());

            Integer paramValue = PackageManager.MATCH_DEFAULT_ONLY;
            Object[] paramsValue = new Object[3];
            paramsValue[0] = intent;
            paramsValue[1] = resolveType;
            paramsValue[2] = paramValue;
            methodName = "getLastChosenActivity";
            Method getLastChosenActivity = packageManagerClass.getMethod(methodName, paramsType);
            Object result = getLastChosenActivity.invoke(packageManagerService, paramsValue);
            ResolveInfo resolveInfo = (ResolveInfo) result;
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            return activityInfo.packageName;
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Returns the total memory in kBs.
     */
    public static long getTotalMemory() {
        // A stored value of 10240 kB or more is returned without touching the file; -1 or any
        // smaller value triggers a fresh read.
        if (MemoryCache.cachedTotalMemory >= 10 * 1024) { // at least 10MB
            return MemoryCache.cachedTotalMemory;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(
                    "/proc/meminfo"));
            String total = null;
            while (true) {
                String line = reader.readLine();
                if (line == null)
                    break;
                if (line.startsWith("MemTotal:")) {
                    // A line such as MemTotal:   3882456 kB splits on runs of spaces into
                    // MemTotal:, 3882456 and kB, so index 1 is the number in kB.
                    total = line.split(" +")[1];
                    break;
                }
            }
            // If no MemTotal line was found, total is null and Long.valueOf throws.
            // MemoryCache.cachedTotalMemory then keeps its earlier value.
            MemoryCache.cachedTotalMemory = Long.valueOf(total);
        } catch (Exception e) {
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (Exception e) {
                }
        }
        return MemoryCache.cachedTotalMemory;
    }

    /**
     * Gets the available memory sum in kBs of MemFree, Buffers and Cached.
     */
    public static long getAvailableMemory() {
        // MemFree + Buffers + Cached
        BufferedReader reader = null;
        String separator = " +";
        // i counts how many of the three wanted lines have been seen. A matched line falls through
        // to the sum only when i reaches 3; every other line continues the loop.
        int i = 0;
        String cached = null;
        String buffers = null;
        String memFree = null;
        try {
            reader = new BufferedReader(new FileReader(
                    "/proc/meminfo"));
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    if (line.startsWith("MemFree")) {
                        i += 1;
                        memFree = line.split(separator)[1];
                        if (i < 3)// 三项都读到后再计算
                            continue;
                    } else if (line.startsWith("Buffers")) {
                        i += 1;
                        buffers = line.split(separator)[1];
                        if (i < 3)
                            continue;
                    } else if (line.startsWith("Cached")) {
                        i += 1;
                        cached = line.split(separator)[1];
                        if (i < 3)
                            continue;
                    } else {
                        continue;
                    }
                }
                // Reached either after the third match or at end of file. If a line was missing,
                // Long.valueOf(null) throws, the catch swallows it and the method returns -1.
                // Example: MemFree 100, Buffers 20 and Cached 300 give 420.
                long freeSum = Long.valueOf(memFree) + Long.valueOf(buffers)
                        + Long.valueOf(cached);
                return freeSum;
            }
        } catch (Exception e) {
        } finally {

            if (reader != null)

                try {
                    reader.close();

                } catch (Exception e) {

                }

        }
        return -1L;
    }
    private static String getDefaultSmsPackage(Context context) {
        String str = null;
        try {
            // Telephony.Sms.getDefaultSmsPackage is looked up by reflection and invoked as a
            // static method; a missing class or method, or any exception it throws, leaves the
            // result null.
            Class<?> tc = Class.forName("android.provider.Telephony$Sms");
            Method getDSMSPkgMethod = tc.getMethod("getDefaultSmsPackage",
                    Context.class);
            str = (String) getDSMSPkgMethod.invoke(null, context);
        } catch (Exception e) {

        }
        return str;
    }

    // 获取默认短信应用的包名
    public static String getSmsPackage(Context context) {
        // From KitKat on, the platform's default SMS setting answers directly; older versions fall
        // through to the preferred-activity search below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getDefaultSmsPackage(context);
        }
        String smsApp = null;
        Uri smsUri = Uri.fromParts("smsto", "", null);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        ResolveInfo resolveInfo = null;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> smsApps = pm.queryIntentActivities(smsIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (smsApps == null || smsApps.size() <= 0) {
            return smsApp;
        }
        // The first smsto: handler whose package has at least one preferred activity registered is
        // taken as the default; if no handler has one, the result is null.
        for (ResolveInfo ri : smsApps) {
            if (ri == null)
                continue;
            List<IntentFilter> iFilters = new ArrayList<IntentFilter>();
            List<ComponentName> filterTransferList = new ArrayList<ComponentName>();
            pm.getPreferredActivities(iFilters, filterTransferList,
                    ri.activityInfo.packageName);
            if (filterTransferList.size() > 0) {
                resolveInfo = ri;
                break;
            }
        }
        if (resolveInfo == null) {
            return smsApp;
        }
        smsApp = resolveInfo.activityInfo.packageName;
        return smsApp;
    }


    public static boolean isPackageDisabled(Context context,
                                            final String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean isDisabled = false;
        try {
            // Only COMPONENT_ENABLED_STATE_DISABLED counts. Other states, such as default or
            // disabled by the user, give false, and so does a lookup that throws, for example for
            // an unknown package.
            int settingStatus = packageManager
                    .getApplicationEnabledSetting(packageName);
            if (settingStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                // 应用已被禁用
                isDisabled = true;
            }
        } catch (Exception e) {
        }
        return isDisabled;
    }

    // 计算已使用的内存占总内存的比
    public static float getUsageRatio(long availbleMem, long totalMem) {
        float ratio = 0.0f;
        // Non-positive inputs give 0. Example: total 4000 and available 1000 give used 3000 and a
        // ratio of 0.75; an available value above the total gives a negative ratio.
        if (totalMem > 0 && availbleMem > 0) {
            long usedMemory = totalMem - availbleMem;
            ratio = usedMemory * 1.0f / totalMem;
        }
        return ratio;
    }
}
