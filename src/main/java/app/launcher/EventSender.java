/*
 * Decides whether to report an event and, if allowed, enriches the request's bundle and hands it
 * to the analytics reporter. trySend checks the network, the presence of a send rule in the
 * incoming bundle and ad blocking, then asks the rule using the time since the last send and the
 * stored fail and success counters. sendBundle records the send time, adds fields according to
 * feature flags, and the reporter callback updates the counters in shared preferences through one
 * shared editor.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.alex.analytics.biz.core.domain.SendRule;

import java.util.Map;

/**
 * Класс отвечает за отправку сообщений в сервис
 */
public class EventSender {

    /**
     * Отправка событий.
     * Если произошла ошибка отправки - увеличиваем счетчик ошибок
     *
     * @param bundle  - сообщение для отправки
     * @param context - контекст отправки для взаимодействия внешней средой
     */
    protected void trySend(Bundle bundle, EventContext context) {
        Context ctx = TrackerEnvironment.getContext();
        // When the network check fails, the bundle is null, or the bundle lacks the "b_k_s_d" key,
        // the method returns without sending or touching any counter.
        if (NetworkUtils.isAllowed(ctx) && bundle != null &&
                bundle.containsKey("b_k_s_d")) {

            if (AdFilter.isBlocked(context.getRequest().getAdInfo())) {
                // Blocked ad info is logged with event code 7, and sending stops before any
                // preference is read.
                Analytics2.logEvent(7);
                return;
            }

            SendRule sendRule = bundle.getParcelable("b_k_s_d");
            SharedPreferences preferences = PreferenceHelper.getPreferences();
            // Both counters default to 0 when they were never stored.
            int failCount = preferences.getInt(
                    "u_s_f_c", 0);
            int successCount = preferences.getInt(
                    "u_s_s_c", 0);

            AdInfo adInfo = context.getRequest().getAdInfo();
            if (sendRule != null) {
                long lastSent = preferences.getLong(
                        "l_s_u_t", 0);
                // lastSent defaults to 0, so on the first send the elapsed argument is the full
                // current clock reading. The incoming bundle only supplies the rule; the data sent
                // is the request's own bundle.
                if (sendRule.isSendAllowed(System.currentTimeMillis() - lastSent, failCount, successCount)) {
                    sendBundle(context, preferences, failCount, adInfo);

                }
            }
        }
    }

    /**
     * Запоминает время отправки, дополняет бандл запроса и передает его в аналитику,
     * по результату обновляет счетчики успешных и неудачных отправок
     */
    private void sendBundle(EventContext context, SharedPreferences preferences, final int failCount, AdInfo adInfo) {

        // Final alias so the anonymous callback can read the success count at the moment the
        // result arrives.
        final SharedPreferences prefs = preferences;
        final SharedPreferences.Editor editor = preferences.edit();
        // The send time is recorded before reporting, so it advances even when the request bundle
        // is empty or the report fails.
        editor.putLong("l_s_u_t",
                System.currentTimeMillis());
        Bundle bundle = context.getRequest().getBundle();
        if (bundle != null) {
            if (bundle.size() > 0) {
                // Дополняем бандл системной информацией
                if (adInfo != null && FeatureFlags.includeAdUrls(TrackerEnvironment.getContext())) {
                    bundle.putString("adv_url", adInfo.getAdUrl());
                    bundle.putString("product_url", adInfo.getProductUrl());
                }
                bundle.putString("alex_version", "1.8.0.8");
                if (FeatureFlags.includeDeviceInfo(TrackerEnvironment.getContext())) {
                    for (Map.Entry<String, String> entry : DeviceInfo.getEntries()
                            .entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Each device entry is stored under its key with the "_dp_v" suffix, so an
                        // entry with key "model" becomes "model_dp_v".
                        bundle.putString(key + "_dp_v", value);
                    }
                }

                if (FeatureFlags.includePackageVersions(TrackerEnvironment.getContext())) {
                    // Both package lookups run before either put, so if either one throws, for
                    // example because that package is not installed, neither version is added.
                    try {
                        Context ctx = TrackerEnvironment.getContext();
                        PackageManager packageManager = ctx
                                .getPackageManager();
                        PackageInfo gmsPackInfo = packageManager
                                .getPackageInfo("com.google.android.gms", 0);
                        PackageInfo gpPackInfo = packageManager
                                .getPackageInfo("com.android.vending", 0);
                        bundle.putString("gms_version", gmsPackInfo
                                .versionName);
                        bundle.putString("gp_version", gpPackInfo
                                .versionName);
                    } catch (Throwable ignored) {
                    }
                }
                bundle.putBoolean("exp_plan", TrackerApi.isExperiencePlanEnabled());

                context.getAnalytics().reportBundle(bundle, adInfo, new AnalyticsReporter.Callback() {
                    @Override
                    public void onResult(int data) {
                        // Result 0 counts as success: the fail counter resets and the success
                        // counter grows from its stored value. Any other result stores failCount +
                        // 1 from the value read before sending, so 2 becomes 3.
                        if (data == 0) {
                            PreferenceHelper.putInt("u_s_f_c", 0, editor);
                            int count = prefs.getInt("u_s_s_c", 0);
                            PreferenceHelper.putInt("u_s_s_c", ++count, editor);
                        } else {
                            PreferenceHelper.putInt("u_s_f_c", failCount + 1, editor);
                        }
                        editor.apply();
                    }
                });
            }
        }
        // Commits the timestamp; the callback applies its own counter changes later through the
        // same editor.
        editor.apply();
    }
}
