/*
 * Answers ad-placement questions from LorvoViaConfig flags, enforces a per-day interstitial cap
 * and a two-hour expiry of the card hide flags, all kept in the "clean_scene_sp" preferences, and
 * supplies a slide-in animation and a scene-key lookup. The cleaner service implementations call
 * canShowInterstitial before the matching interstitial switch, and CleanerListAdapter calls
 * slideInView while binding rows.
 */
package app.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

/**
 * Static ad switches read from LorvoViaConfig, plus the daily interstitial cap and the expiry
 * of hidden result cards.
 */
public class CleanerAdHelper {
    public static boolean isAdOn() {
        return LorvoViaConfig.isFlag5Enabled();
    }

    public static boolean isNotifyAdOn() {
        return LorvoViaConfig.isFlag6Enabled();
    }

    public static boolean isBoostAdOn() {
        return LorvoViaConfig.isFlag7Enabled();
    }

    public static boolean isCpuCardAdOn() {
        return LorvoViaConfig.isFlag8Enabled();
    }

    public static boolean isCpuMiddleAdOn() {
        return LorvoViaConfig.isFlag9Enabled();
    }

    public static boolean isCpuInterstitialAdOn() {
        return LorvoViaConfig.isFlag10Enabled();
    }

    public static boolean isJunkCardAdOn() {
        return LorvoViaConfig.isFlag11Enabled();
    }

    public static boolean isJunkMiddleAdOn() {
        return LorvoViaConfig.isFlag12Enabled();
    }

    public static boolean isJunkInterstitialAdOn() {
        return LorvoViaConfig.isFlag13Enabled();
    }

    public static boolean isOtherCardAdOn() {
        return LorvoViaConfig.isFlag14Enabled();
    }

    public static boolean isOtherMiddleAdOn() {
        return LorvoViaConfig.isFlag15Enabled();
    }

    public static boolean isOtherInterstitialAdOn() {
        return LorvoViaConfig.isFlag16Enabled();
    }

    public static boolean isExtraInterstitialAdOn() {
        return LorvoViaConfig.isFlag17Enabled();
    }

    public static boolean isExtraMiddleAdOn() {
        return LorvoViaConfig.isFlag18Enabled();
    }

    public static boolean isExtraCardAdOn() {
        return LorvoViaConfig.isFlag19Enabled();
    }


    /**
     * 是否能弹出插屏广告（每天的次数由配置决定）
     */
    public static boolean canShowInterstitial(Context context) {
        // The stored value is the time of the last daily reset; when it is not today (including
        // the 0 default on first run), the show counter is cleared and the reset time becomes now.
        // This method only reads the counter and never increments it.
        long lastSessionId = PrefsHelper.getLong("clean_scene_sp", context, "sp_clean_inter_ad_clear_count_last_time", 0L);
        if (!DateUtils.isToday(lastSessionId)) {
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_rp_inter_ad_show_count");
            PrefsHelper.putLong("clean_scene_sp", context, "sp_clean_inter_ad_clear_count_last_time", System.currentTimeMillis());
        }
        // Allowed while today's count is below the configured limit; with a limit of 3, counts 0,
        // 1 and 2 pass and 3 blocks. A limit of 0 or less blocks every interstitial.
        return PrefsHelper.getInt("clean_scene_sp", context, "sp_clean_rp_inter_ad_show_count", 0) < LorvoViaConfig.getConfigInt();
    }

    public static void resetHideFlags(Context context) {
        // A stored time of 0 means nothing was recorded, so nothing is cleared; otherwise the hide
        // flags are dropped once at least two hours (7,200,000 ms) have passed. This method never
        // writes the stored time, so it keeps clearing on every call until something else updates
        // it.
        long lastSessionId = PrefsHelper.getLong("clean_scene_sp", context, "sp_clean_all_card_last_time", 0L);
        long curSessionId = System.currentTimeMillis();
        if (lastSessionId != 0 && curSessionId - lastSessionId >= 2 * 60 * 60 * 1000) {
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_cpu_cool_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_notification_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_app_locker_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_turbo_boost_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_junk_clean_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_smark_locker_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_battery_clean_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_message_center_hide");
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_boost_hide");
        }
    }

    public static void slideInView(View target) {
        if (target != null) {
            // Moves the view from 400 px below its resting place back to 0 over 500 ms, since
            // translationY is measured in pixels.
            ObjectAnimator translate = ObjectAnimator.ofFloat(target, "translationY", new float[]{400, 0});
            TensionInterpolator tensionInterpolator = new TensionInterpolator();
            tensionInterpolator.setTension(0.5f);
            translate.setInterpolator(tensionInterpolator);
            translate.setDuration(500).start();
        }
    }

    /**
     * Maps scene codes 1001, 1002, 1003, 1004 and 1006 to key strings; 1005, 1007 and any other
     * code yield null, so callers must handle a null key.
     */
    public static String getSceneKey(int scene) {
        String scenekey = null;
        switch (scene) {
            case 1001:
                scenekey = "junk_cleaner";
                break;
            case 1002:
                scenekey = "cpu_cooler";
                break;
            case 1003:
                scenekey = "notify_cleaner";
                break;
            case 1004:
                scenekey = "battery_cleaner";
                break;
            case 1006:
                scenekey = "booster";
                break;
            default:
                break;
        }
        return scenekey;
    }
}
