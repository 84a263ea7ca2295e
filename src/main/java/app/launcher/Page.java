/*
 * Each constant ties a module and a target name to the activity it opens, plus fixed string extras
 * parsed from an optional query such as to=1. PageDeepLinkHandler indexes the values and calls
 * pack to fill a launch intent, while buildUri produces the matching link through Module.buildUri.
 * The four theme targets share one activity and differ only in their to extra.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvavik.discovery.pub.HolographSceneActivity;
import com.telderix.ui.activity.CallShowMainActivity;
import com.velsania.incubator.news.home.activity.HomeActivity;
import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.lib.notification.nc.NotificationCleanActivity;
import com.selritec.clear.activity.RubbishScanningActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.dalrolin.project_xal.launcher.performance.battery.BatteryOptimizationActivity;
import com.dalrolin.project_xal.launcher.performance.turbine.BoosterTurbineActivity;
import com.dalrolin.project_xal.launcher.settings.feedback.FeedbackActivity;
import com.dalrolin.project_xal.launcher.settings.main.XalSettingsActivity;
import com.elbelix.customize.activity.ThemeMainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps a module and target pair to an activity. Pairs must be unique within a module, because a
 * later duplicate replaces the earlier one in PageDeepLinkHandler's index.
 */
public enum Page {
    SETTINGS_MAIN (Module.SETTINGS, "main",
            XalSettingsActivity.class),
    SETTINGS_FEEDBACK (Module.SETTINGS, "feedback",
            FeedbackActivity.class),
    NEWS_MAIN (Module.NEWS, "main",
            HomeActivity.class),
    THEME_MAIN (Module.THEME, "main",
            ThemeMainActivity.class),
    THEME_THEME (Module.THEME, "theme",
            ThemeMainActivity.class, "to=0"),
    THEME_WALLPAPER (Module.THEME, "wallpaper",
            ThemeMainActivity.class, "to=1"),
    THEME_VIDEO (Module.THEME, "video",
            ThemeMainActivity.class, "to=2"),
    THEME_MINE (Module.THEME, "mine",
            ThemeMainActivity.class, "to=3"),
    NOTIFICATION_CLEAN (Module.NOTIFICATION, "main",
            NotificationCleanActivity.class),
    BOOSTER (Module.BOOSTER, "main",
            BoosterTurbineActivity.class),
    COOLER (Module.COOLER, "main",
            CpuTempDetectorActivity.class),
    RUBBISH (Module.RUBBISH, "main",
            RubbishScanningActivity.class),
    BATTERY (Module.BATTERY, "main",
            BatteryOptimizationActivity.class),
    DISCOVERY (Module.DISCOVERY, "main",
            HolographSceneActivity.class),
    APPLOCK (Module.APPLOCK, "main",
            AppLockPasswordActivity.class),
    CALLSHOW (Module.CALLSHOW, "main",
            CallShowMainActivity.class);

    Module module;
    String target;
    private Class<? extends Activity> activity;
    private Map<String, String> extras;

    Page(Module module, String target, Class<? extends Activity> activity) {
        this(module, target, activity, null);
    }

    /**
     * The query is parsed by prefixing a fixed scheme, host and path so Uri can split it. Values
     * come back decoded, and for a repeated key only the first value is kept. Example: "to=2"
     * gives extras {to=2}. A null query leaves extras empty, never null.
     */
    Page(Module module, String target, Class<? extends Activity> activity, String query) {
        this.module = module;
        this.target = target;
        this.activity = activity;
        extras = new HashMap<>();

        if (query != null) {
            Uri uri = Uri.parse("scheme://host/path?" + query);
            Set<String> keys = uri.getQueryParameterNames();
            for(String key : keys) {
                String value = uri.getQueryParameter(key);
                extras.put(key, value);
            }
        }
    }

    public Uri buildUri(Context context, String from, Map<String, String> extra) {
        // The caller's map is copied, so it is not changed. Page extras are written last and
        // override a caller value with the same key.
        Map<String, String> params = (extra == null) ? new HashMap<>() : new HashMap<>(extra);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        return module.buildUri(DeepLinkAction.VIEW, from, params)
                .buildUpon()
                .appendPath(target)
                .build();
    }

    /**
     * Sets the component and writes the page extras into the caller's intent, which is changed in
     * place and returned. Extras written here replace earlier ones with the same key.
     */
    public Intent pack(Context context, Intent output) {
        output.setClass(context, activity);

        if (!extras.isEmpty()) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                output.putExtra(entry.getKey(), entry.getValue());
            }
        }

        return output;
    }
}
