// Stand-in for the ad SDK (Stark) entry point: init records the options and context; it loads no ads.
package app.launcher;

import android.content.Context;

public final class AdSdk {
    private static Context context;
    private static AdOptions options;
    private static String packageName;

    private AdSdk() {
    }

    public static void init(Context ctx, AdOptions adOptions, String pkg) {
        context = ctx.getApplicationContext();
        options = adOptions;
        packageName = pkg;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /** Whether the SDK itself lets every load through; here the app's own source filter decides. */
    public static boolean isOpen() {
        return false;
    }

    public static AdOptions getOptions() {
        return options;
    }

    public static String getPackageName() {
        return packageName;
    }
}
