/*
 * Decides whether to post the boost notification, gated by a config flag, a memory-ratio threshold
 * and a minimum interval whose timestamp lives in the clean_scene_sp preferences.
 */
package app.launcher;

import android.content.Context;

public class SceneNotifier {
    public static void maybeShowSceneNotify(Context context) {
        if (LorvoViaConfig.isFlag4Enabled()) {
            long lastShownTime = PrefsHelper.getLong("clean_scene_sp", context, "key_last_notify_scene_load_ad_time", 0L);
            long period = LorvoViaConfig.getRefreshIntervalMillis();
            long timeout = LorvoViaConfig.getCacheMaxAgeMillis();
            // On the first check the timestamp is backdated so that the interval test first passes
            // after one period. With period 1 h and timeout 6 h it stores now minus 5 h, which is
            // 6 h old an hour later.
            if (lastShownTime == 0 && period > 0) {
                PrefsHelper.putLong("clean_scene_sp", context, "key_last_notify_scene_load_ad_time", System.currentTimeMillis() + period - timeout);
                return;
            }
            if (BoosterManager.getInstance().getCachedRatio() >= LorvoViaConfig.getRatioThreshold()
                    && System.currentTimeMillis() - lastShownTime >= timeout) {
                showSceneNotify(context);
            }
        }
    }

    public static void showSceneNotify(Context context) {
        // The timestamp is recorded only when the screen is on, so an attempt skipped with the
        // screen off does not restart the interval.
        if (HomeLauncher.isScreenOn(context)) {
            PrefsHelper.putLong("clean_scene_sp", context, "key_last_notify_scene_load_ad_time", System.currentTimeMillis());
            BoostToastSender.showBoostToast(context);
        }
    }
}
