/*
 * Chooses four intent action strings once, at class load, from the flavor constant. It also serves
 * download tuning values read from the shared network configuration. Each getter fetches that
 * configuration again through the manager singleton, so a changed configuration shows on the next
 * call. When there is no configuration, or a value is out of bounds, a fixed default is used
 * instead.
 */
package app.launcher;

import android.content.Context;

public class DownloadConfig {

    public static String wakeupAction;
    public static String openAction;
    public static String listAction;
    /**
     * Because hideAction is final, every branch of the static block below must assign it exactly
     * once, or the class will not compile.
     */
    public static final String hideAction;

    static {
        // flavor is a boxed Integer, and comparing it with an int literal unboxes it, so this test
        // is numeric. Any value other than 1 or 2, including the current 0, takes the last branch.
        if (BuildFlavor.flavor == 1) {
            wakeupAction = "com.agxzgl.downloadlibrary.DOWNLOAD_WAKEUP";
            openAction = "com.agxzgl.downloadlibrary.DOWNLOAD_OPEN";
            listAction = "com.agxzgl.downloadlibrary.DOWNLOAD_LIST";
            hideAction = "com.agxzgl.downloadlibrary.DOWNLOAD_HIDE";
        } else if (BuildFlavor.flavor == 2) {
            wakeupAction = "com.agxznb.downloadlibrary.DOWNLOAD_WAKEUP";
            openAction = "com.agxznb.downloadlibrary.DOWNLOAD_OPEN";
            listAction = "com.agxznb.downloadlibrary.DOWNLOAD_LIST";
            hideAction = "com.agxznb.downloadlibrary.DOWNLOAD_HIDE";
        } else {
            wakeupAction = "com.apollo.downloadlibrary.DOWNLOAD_WAKEUP";
            openAction = "com.apollo.downloadlibrary.DOWNLOAD_OPEN";
            listAction = "com.apollo.downloadlibrary.DOWNLOAD_LIST";
            hideAction = "com.apollo.downloadlibrary.DOWNLOAD_HIDE";
        }
    }

    private static int defaultRetryCount = 3;

    private static int defaultTimeoutSeconds = 30;

    private static int defaultRetryDelay = 30;

    /**
     * Package-private, and it returns defaultRetryDelay (30) as it stands, with no configuration
     * lookup.
     */
    static int getFallbackTimeout() {
        return defaultRetryDelay;
    }

    public static int getNetworkType(Context context) {

        NetworkConfig bdNetworkConfig = NetworkConfigManager.getInstance(context)
                .getConfig();
        // A missing configuration or a type above 3 gives 1. Values from 0 to 3, and any negative
        // value, are returned unchanged.
        if (bdNetworkConfig == null || bdNetworkConfig.networkType > 3) {
            return 1;
        } else {
            return bdNetworkConfig.networkType;
        }
    }

    public static int getMaxConcurrent(Context context) {
        NetworkConfig bdNetworkConfig = NetworkConfigManager.getInstance(context)
                .getConfig();
        // Only values from 1 to 20 pass. A missing configuration, 0, a negative value or anything
        // above 20 gives defaultRetryCount, which is 3. For example, 25 gives 3 and 5 gives 5.
        if (bdNetworkConfig == null || bdNetworkConfig.maxConcurrent > 20
                || bdNetworkConfig.maxConcurrent <= 0) {
            return defaultRetryCount;
        } else {
            return bdNetworkConfig.maxConcurrent;
        }
    }

    public static int getReadTimeout(Context context) {
        NetworkConfig bdNetworkConfig = NetworkConfigManager.getInstance(context)
                .getConfig();
        if (bdNetworkConfig != null) {
            // The configured value is in seconds and is multiplied into milliseconds with no range
            // check, so 15 becomes 15000. A stored 0 stays 0, which HttpURLConnection treats as no
            // timeout.
            return bdNetworkConfig.readTimeout * 1000;
        } else {
            return 60 * 1000;
        }
    }

    public static int getConnectTimeout(Context context) {
        NetworkConfig bdNetworkConfig = NetworkConfigManager.getInstance(context)
                .getConfig();
        if (bdNetworkConfig != null) {
            // Same seconds-to-milliseconds rule as getReadTimeout, with 60000 when no
            // configuration exists.
            return bdNetworkConfig.connectTimeout * 1000;
        } else {
            return 60 * 1000;
        }
    }

    public static int getMaxRetries(Context context) {
        NetworkConfig bdNetworkConfig = NetworkConfigManager.getInstance(context)
                .getConfig();
        if (bdNetworkConfig != null) {
            // Unlike the getters above, the stored value is returned with no bounds check; only a
            // missing configuration gives 10.
            return bdNetworkConfig.maxRetries;
        } else {
            return 10;
        }
    }
}
