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
        return LorvoViaConfig.isAdEnabled();
    }

    public static boolean isNotifyAdOn() {
        return LorvoViaConfig.isNotifyAdEnabled();
    }

    public static boolean isBoostAdOn() {
        return LorvoViaConfig.isBoostAdEnabled();
    }

    public static boolean isCpuCardAdOn() {
        return LorvoViaConfig.isCpuCardAdEnabled();
    }

    public static boolean isCpuMiddleAdOn() {
        return LorvoViaConfig.isCpuMiddleAdEnabled();
    }

    public static boolean isCpuInterstitialAdOn() {
        return LorvoViaConfig.isCpuInterstitialAdEnabled();
    }

    public static boolean isJunkCardAdOn() {
        return LorvoViaConfig.isJunkCardAdEnabled();
    }

    public static boolean isJunkMiddleAdOn() {
        return LorvoViaConfig.isJunkMiddleAdEnabled();
    }

    public static boolean isJunkInterstitialAdOn() {
        return LorvoViaConfig.isJunkInterstitialAdEnabled();
    }

    public static boolean isOtherCardAdOn() {
        return LorvoViaConfig.isOtherCardAdEnabled();
    }

    public static boolean isOtherMiddleAdOn() {
        return LorvoViaConfig.isOtherMiddleAdEnabled();
    }

    public static boolean isOtherInterstitialAdOn() {
        return LorvoViaConfig.isOtherInterstitialAdEnabled();
    }

    public static boolean isExtraInterstitialAdOn() {
        return LorvoViaConfig.isExtraInterstitialAdEnabled();
    }

    public static boolean isExtraMiddleAdOn() {
        return LorvoViaConfig.isExtraMiddleAdEnabled();
    }

    public static boolean isExtraCardAdOn() {
        return LorvoViaConfig.isExtraCardAdEnabled();
    }


    /**
     * 是否能弹出插屏广告（每天的次数由配置决定）
     */
    public static boolean canShowInterstitial(Context context) {
        // A stored time of 0 is never today, so the first call ever also resets. This method only
        // reads and clears the show count; it never increments it.
        long lastSessionId = PrefsHelper.getLong("clean_scene_sp", context, "sp_clean_inter_ad_clear_count_last_time", 0L);
        if (!DateUtils.isToday(lastSessionId)) {
            PrefsHelper.remove("clean_scene_sp", context, "sp_clean_rp_inter_ad_show_count");
            PrefsHelper.putLong("clean_scene_sp", context, "sp_clean_inter_ad_clear_count_last_time", System.currentTimeMillis());
        }
        // An absent count reads as 0, so a configured limit of 0 or less blocks every
        // interstitial.
        return PrefsHelper.getInt("clean_scene_sp", context, "sp_clean_rp_inter_ad_show_count", 0) < LorvoViaConfig.getConfigInt();
    }

    public static void resetHideFlags(Context context) {
        long lastSessionId = PrefsHelper.getLong("clean_scene_sp", context, "sp_clean_all_card_last_time", 0L);
        long curSessionId = System.currentTimeMillis();
        // Hide flags clear once two hours (7,200,000 ms) have passed; a stored time of 0 clears
        // nothing. The time is not rewritten here, so later calls keep clearing until it is
        // updated.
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
            // Slides the view up from 400 px below its place over 500 ms, with tension 0.5.
            ObjectAnimator translate = ObjectAnimator.ofFloat(target, "translationY", new float[]{400, 0});
            TensionInterpolator tensionInterpolator = new TensionInterpolator();
            tensionInterpolator.setTension(0.5f);
            translate.setInterpolator(tensionInterpolator);
            translate.setDuration(500).start();
        }
    }

    /**
     * Maps scene ids to the source names used in ad events; 1005, 1007 and any other id give null.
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
