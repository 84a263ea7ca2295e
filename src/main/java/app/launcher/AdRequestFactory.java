/*
 * Builds ad loaders from a slot id. Each known slot picks a strategy string from LorvoViaConfig
 * and a placement id stored in PidPreferences; unknown slots or an empty placement id yield null.
 * Native loaders get retry and refresh delays, and three slots replace the default delays. Native
 * loaders are built with auto-refresh and preload turned off. Interstitial holders get only a
 * strategy and a fixed timeout.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class AdRequestFactory {

    public static NativeAdLoader createNativeAd(Context context, String slot) {

        NativeAdLoader ad = null;
        // Defaults for every slot that does not set its own delays below.
        long retryDelay = LorvoViaConfig.getDelay1Millis();
        long refreshDelay = LorvoViaConfig.getDelay2Millis();

        final PidPreferences pid = PidPreferences.getInstance(context);
        String posId = null;
        String strategy = null;
        // The test slot uses the literal id test rather than a stored one.
        if ("test_native".equals(slot)) {
            posId = "test";
            strategy = "al:TZL";
        } else if ("LAUP-BoostIcon-Native-0001".equals(slot)) {
            retryDelay = LorvoViaConfig.getDelay3Millis();
            refreshDelay = LorvoViaConfig.getDelay4Millis();
            strategy = LorvoViaConfig.getConfigString1();
            posId = pid.getProperty("pos_id_boost_one_tap");
        } else if ("LAUP-AllappsBtm-Native-0004".equals(slot)) {
            retryDelay = LorvoViaConfig.getDelay5Millis();
            refreshDelay = LorvoViaConfig.getDelay6Millis();
            strategy = LorvoViaConfig.getConfigString3();
            posId = pid.getProperty("pos_id_all_apps_banner");
        } else if ("LAUP-BoosterCleanRes-Native-0005".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString4();
            posId = pid.getProperty("pos_id_booster_clean_rp_card");
        } else if ("LAUP-BoosterCleanRes-Mid-Native-0006".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString5();
            posId = pid.getProperty("pos_id_booster_clean_rp_middle");
        } else if ("LAUP-NotiCleanRes-Native-0014".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString7();
            posId = pid.getProperty("pos_id_notify_clean_rp_card");
        } else if ("LAUP-NotiCleanRes-Mid-Native-0015".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString8();
            posId = pid.getProperty("pos_id_notify_clean_rp_middle");
        } else if ("LAUP-CleanRes-Native-0011".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString13();
            posId = pid.getProperty("pos_id_junk_clean_rp_card");
        } else if ("LAUP-CleanRes-Mid-Native-0012".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString14();
            posId = pid.getProperty("pos_id_junk_clean_rp_middle");
        } else if ("LAUP-CPUCooCleanRes-Native-0017".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString10();
            posId = pid.getProperty("pos_id_cpu_cooler_clean_rp_card");
        } else if ("LAUP-CPUCooCleanRes-Mid-Native-0018".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString11();
            posId = pid.getProperty("pos_id_cpu_cooler_clean_rp_middle");
        } else if ("LAUP-BatteryCleanRes-Native-0008".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString16();
            posId = pid.getProperty("pos_id_battery_clean_rp_card");
        } else if ("LAUP-BatteryCleanRes-Mid-Native-0009".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString17();
            posId = pid.getProperty("pos_id_battery_clean_rp_middle");
        } else if ("LAUP-FolderBtm-Native-0021".equals(slot)) {
            retryDelay = LorvoViaConfig.getDelay7Millis();
            refreshDelay = LorvoViaConfig.getDelay8Millis();
            strategy = LorvoViaConfig.getConfigString19();
            posId = pid.getProperty("pos_id_folder_bottom");
        } else if ("LAUP-BoosterNotiRes-Native-0022".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString2();
            posId = pid.getProperty("pos_id_boost_notify_res");
        }

        // A null or empty placement id means no loader is built. Callers in this package treat the
        // null result as a failed load.
        if (!TextUtils.isEmpty(posId)) {
            ad = new NativeAdLoader.Builder(new SafeContextWrapper(context), slot, posId)
                    .setConfig(new NativeAdConfig.Builder()
                            .setRetryDelay(retryDelay)
                            .setAutoRefresh(false)
                            .setPreload(false)
                            .setStrategy(strategy)
                            .setRefreshDelay(refreshDelay)
                            .build())
                    .build();
        }
        return ad;
    }

    public static AdHolder createInterstitialAd(Context context, String slot) {

        AdHolder ad = null;
        final PidPreferences pid = PidPreferences.getInstance(context);
        String posId = null;
        String strategy = null;
        // Unlike the native test slot, this reads a stored property named test instead of using it
        // as the id.
        if ("test_inter".equals(slot)) {
            strategy = "al:TZL";
            posId = pid.getProperty("test");
        } else if ("LAUP-BoosterCleanRes-Inter-0007".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString6();
            posId = pid.getProperty("pos_id_booster_clean_rp_inter");
        } else if ("LAUP-NotiCleanRes-Inter-0016".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString9();
            posId = pid.getProperty("pos_id_notify_clean_rp_inter");
        } else if ("LAUP-CleanRes-Inter-0013".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString15();
            posId = pid.getProperty("pos_id_junk_clean_rp_inter");
        } else if ("LAUP-CPUCooCleanRes-Inter-0019".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString12();
            posId = pid.getProperty("pos_id_cpu_cooler_clean_rp_inter");
        } else if ("LAUP-BatteryCleanRes-Inter-0010".equals(slot)) {
            strategy = LorvoViaConfig.getConfigString18();
            posId = pid.getProperty("pos_id_battery_clean_rp_inter");
        }

        if (!TextUtils.isEmpty(posId)) {
            // The timeout is fixed at 10000 for every slot; only the strategy varies.
            ad = new AdHolder.Builder(context, slot, posId)
                    .setConfig(new InterstitialAdConfig.Builder().setTimeout(10000L).setStrategy(strategy).build())
                    .build();
        }

        return ad;
    }

}
