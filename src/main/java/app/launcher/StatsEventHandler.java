/*
 * Reacts to activation, config-change and file-update callbacks by reporting stats bundles and
 * moving the follow-up work to the main thread. handleEvent and notifyUpdate return early when
 * AppIdentity is not ready or LicenseManager reports the app blocked. Otherwise they post to a
 * main-looper Handler, so ControlSettings and the update sink are called on the UI thread.
 * notifyActivated ignores its argument and always reports a success bundle followed by a timestamp
 * bundle.
 */
package app.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class StatsEventHandler implements EventListener, Policy.Listener, Policy.UpdateListener {
    private Handler mainHandler;

    public StatsEventHandler() {
        super();
        // Binding to the main looper explicitly lets this object be created on any thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void notifyActivated(boolean activated) {
        Bundle bundle = new Bundle();
        bundle.putString("activate_s", "success");
        LauncherStatsReporter.reportBundleEvent(67249781, bundle);
        Bundle detailBundle = new Bundle();
        detailBundle.putString("name_s", "onActivateSuccess");
        Date date = new Date();
        // text_s and flag_s come from the same Date, so the formatted local time and the epoch
        // milliseconds agree.
        detailBundle.putString("text_s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
        detailBundle.putString("flag_s", String.valueOf(date.getTime()));
        LauncherStatsReporter.reportBundleEvent(67247477, detailBundle);
    }

    @Override
    public void handleEvent(String s, Map<String, String> map) {
        // An empty map is dropped before any readiness check.
        if(map.isEmpty()) {
            return;
        }
        if(!AppIdentity.isReady()) {
            return;
        }
        if(LicenseManager.getInstance(AppIdentity.getContext()).isBlocked()) {
            return;
        }
        this.mainHandler.post(() -> StatsEventHandler.applyConfigKeys(map, s));
    }

    private static void applyConfigKeys(Map map, String s) {
        for(Object item: map.entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            // Only an event whose name equals Trade_SkConfig, ignoring case, reaches
            // ControlSettings, once for each key in the map.
            if(!"Trade_NotifyAds".equalsIgnoreCase(s) && "Trade_SkConfig".equalsIgnoreCase(s)) {
                ControlSettings.getInstance(AppIdentity.getContext()).onKeyChanged(((String)entry.getKey()));
            }
        }
    }

    @Override
    public void notifyUpdate(String s) {
        if(!AppIdentity.isReady()) {
            return;
        }
        if(LicenseManager.getInstance(AppIdentity.getContext()).isBlocked()) {
            return;
        }
        this.mainHandler.post(() -> StatsEventHandler.notifyUpdateFile(s));
        Bundle bundle = new Bundle();
        // This report is sent on the caller's thread right away, before the posted update has
        // necessarily run.
        bundle.putString("update_file_s", s);
        LauncherStatsReporter.reportBundleEvent(67249781, bundle);
    }

    private static void notifyUpdateFile(String s) {
        // A missing environment or update sink drops the update without any notice.
        AppEnvironment environment = AppEnvironment.getInstance();
        if(environment != null) {
            UpdateSink updateSink = environment.getUpdateSink();
            if(updateSink != null) {
                updateSink.onUpdate(s);
            }
        }
    }
}
