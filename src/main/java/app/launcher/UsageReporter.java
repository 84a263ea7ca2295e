/*
 * Sends a throttled, sampled usage report to a configurable server. reportIfDue allows one attempt
 * per five minutes of elapsed realtime and runs sendReport on a background executor after four
 * seconds. sendReport then applies a stored wall-clock interval, the ReportGate check and a
 * sampling percentage read from a ConfigStore, and builds parameters from the context and
 * ReportInfo. postReport wraps those parameters in a ReportRequest and runs it with a parser that
 * treats any response as success, and with callbacks that ignore the outcome.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用上报工具类
 */
public class UsageReporter {

    private static final String prefsName = StringCodec.decode(new byte[] {});
    private static final String countKey = StringCodec.decode(new byte[] {});
    private static final String urlKey = StringCodec.decode(new byte[] {});

    private static final String sampledValue = StringCodec.decode(new byte[] {});
    private static final String unsampledValue = StringCodec.decode(new byte[] {});

    /**
     * This starts at 0, so on a device booted less than five minutes ago even the first call is
     * skipped. For example, elapsed realtime 200000 minus 0 is below 300000.
     */
    private static long lastReportTime = 0;

    static class ReportRequest extends BaseRequest {

        private final String serverUrl;
        private HashMap<String, String> params;

        ReportRequest(String url, HashMap<String, String> params) {
            super();
            this.serverUrl = url;
            if (params == null) {
                this.params = new HashMap<String, String>();
            } else {
                // A given map is copied, so later changes by the caller do not reach the request;
                // null becomes an empty map.
                this.params = new HashMap<String, String>(params);
            }

        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        public String getServerUrl() {
            return serverUrl;
        }

        @Override
        public String getModuleName() {
            return "";
        }

    }

    static class BooleanParser extends ResponseParser<Boolean> {

        private BooleanParser() {
        }

        @Override
        public ParseResult<Boolean> parser(RawResponse response) {
            // Returns true without reading the response, so every completed request counts as a
            // success.
            return new ParseResult<Boolean>(true);
        }

    }

    public static void reportIfDue(final Context context, final ReportInfo config) {
        long now = SystemClock.elapsedRealtime();
        // at most once every five minutes, sent after a four-second delay
        if (now - lastReportTime >= 5 * 60 * 1000L) {
            lastReportTime = SystemClock.elapsedRealtime();
            DelayTask.delay(4000L).continueWith(new TaskStep<Void, Void>() {
                @Override
                public Void then(DelayTask<Void> task) throws Exception {
                    sendReport(context, config);
                    return null;
                }
            }, TaskExecutors.background);
        }
    }

    private static void sendReport(Context context, ReportInfo config) {

        if (config == null || context == null) {
            return;
        }

        long lastSendTime = Prefs.getLong("", 0);
        // Example: with the last send at time T, a call at T plus one hour returns early. A call
        // at T plus three hours, or at any time at or before T, goes on and overwrites the stored
        // time.
        long nowSue = System.currentTimeMillis();
        // sends again after two hours, or when the clock was set back
        if (nowSue > lastSendTime && nowSue - lastSendTime < 2 * 60 * 60 * 1000L) {
            return;
        }
        if (!ReportGate.isAllowed(context)) {
            return;
        }

        // The send time is saved before the sampling and address checks, so an attempt that is
        // sampled out or fails still starts a new two-hour wait.
        Prefs.putLong("", nowSue);

        ConfigStore prefs = new ConfigStore(context, prefsName);
        // count works as a percentage: the default is 10, it is capped at 100, and 0 or below
        // turns reporting off. For example, count 30 checks the range 70 to 100.
        int count = prefs.getInt(countKey, 10);
        if (count > 0) {
            if (count > 100) {
                count = 100;
            }
            if (!SamplingUtils.inRange(context, 100 - count, 100)) {
                return;
            }

            // A stored address takes precedence; without one, the default depends on
            // config.isDebug.
            String serverUrl = prefs.getString(urlKey, config.isDebug() ? sampledValue
                    : unsampledValue);

            HashMap<String, String> params = new HashMap<String, String>(4);

            params.put("pkg", context.getPackageName());
            params.put(
                    "",
                    String.valueOf(System.currentTimeMillis()));
            params.put("", DeviceInfo.getDeviceId(context));
            params.put("", config.getClientId());
            params.put(
                    "", config.getChannelId());
            params.put("", config.getVersionName());
            params.put(
                    "", (config.getVersionCode() + ""));
            params.put(
                    "", config.getLocale());
            params.put(
                    "sdk", Build.VERSION.SDK_INT + "");

            postReport(context, serverUrl, params);
        }
    }

    private static void postReport(Context context, String address,
            HashMap<String, String> params) {

        if (context == null) {
            return;
        }

        // A null or empty address stops the send with no fallback and no log.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        ReportRequest request = new ReportRequest(address, params);

        RequestModel<Boolean> model = new RequestModel<Boolean>(context, request,
                new BooleanParser());
        // Both callbacks are empty, so a failed send is neither retried nor recorded here.
        model.execute(new RequestCallback<Boolean>() {

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(ParseResult<Boolean> result) {
            }

        });

    }

}
