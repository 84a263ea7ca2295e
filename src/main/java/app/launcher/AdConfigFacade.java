/*
 * Static shortcuts that fetch the AdConfig singleton with the global AppContext on each call,
 * converting the cache-expiry and source-timeout values to milliseconds.
 */
package app.launcher;

public class AdConfigFacade {



    //初始化
    public static void initConfig() {
        // Only creates the singleton, so later calls find it ready.
        AdConfig.getInstance(AppContext.getContext());
    }

    //expired，缓存失效时间
    public static long getExpiredMillis(String key) {
        // Minutes to milliseconds: the default 45 minutes gives 2,700,000.
        return AdConfig.getInstance(AppContext.getContext()).getExpiredMinutes(key) * 60000L;
    }

    //超时
    public static long getSourceTimeoutMillis(String key) {
        // Seconds to milliseconds: the default 20 seconds gives 20,000.
        return AdConfig.getInstance(AppContext.getContext()).getSourceTimeoutSeconds(key) * 1000L;
    }

    public static boolean isServiceOn() {
        return AdConfig.getInstance(AppContext.getContext()).isServiceOn();
    }

    /**
     * 广告请求超时时间
     */
    public static int getOutTimeMs() {
        // Already in milliseconds, so no conversion is applied.
        return AdConfig.getInstance(AppContext.getContext()).getOutTimeMs();
    }

    //广告点击次数
    public static int getOfferClickCount() {
        return AdConfig.getInstance(AppContext.getContext()).getOfferClickCount();
    }

    //地接点击开关
    public static boolean isOfferEnabled() {
        return AdConfig.getInstance(AppContext.getContext()).isOfferEnabled();
    }


    //地接点击间隔
    public static int getOfferIntervalMinutes() {
        return AdConfig.getInstance(AppContext.getContext()).getOfferIntervalMinutes();
    }

    //地接广告地址
    public static String getOfferUrl() {
        return AdConfig.getInstance(AppContext.getContext()).getOfferUrl();
    }



}
