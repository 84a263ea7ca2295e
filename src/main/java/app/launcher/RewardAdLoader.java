/*
 * Runs one reward-ad request with a timeout and sends its outcome once, either to the listener or,
 * when nobody is waiting, to ResultCache. load() checks the unit id and source, starts the timer,
 * logs the request and calls the subclass's onLoad. The subclass then calls deliver or fail, and
 * each outcome is also logged. Impressions and clicks go to the tracker URLs and the event log.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class RewardAdLoader<T> extends AdLoaderBase {
    public Context context;
    public AdLoaderListener listener;
    public String adUnitId;
    private boolean finished;
    /**
     * Set only by the timer, so a later delivery is sent to the cache and logged as a timeout.
     */
    private boolean timedOut;
    /**
     * Built on the constructing thread's Looper, so the loader must be created on a thread that
     * has one; every timer callback runs there.
     */
    private Handler handler = new Handler();

    public RewardAdLoader(Context ctx, RewardAdParams conf, AdLoaderListener cb) {
        this.context = ctx;
        config = conf;
        listener = cb;
        cacheLifetimeMs = config.cacheLifetimeMs;
        loadedTimeMs = config.loadedTimeMs;
        networkName = config.networkName;
        sourceType = config.sourceType;
        placementName = config.placementName;
        sourceId = config.sourceId;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * A missing unit id or blocked source fails before the timer starts, so onLoad is never
     * reached.
     */
    private void startRequest() {
        adUnitId = extractPid(config.serverExtras);
        if (TextUtils.isEmpty(adUnitId)) {
            fail(AdError.NETWORK_INVALID_PARAMETER);
            return;
        }
        if (!AdSourceFilter.isSourceAllowed(context, getPlacementId())) {
            fail(AdError.ERROR_GOOGLE_FAMILY_POLICY_ADSOURCE);
            return;
        }
        onBeforeRequest();
        startTimeout();
        trackRequest();
        onLoad();
    }

    private void notifyFailure(AdError errorResult) {
        clearTimeoutOnFailure(errorResult);
        // A true answer means the subclass handled the failure itself, so the listener is not
        // told.
        Boolean aBoolean = handleFailure(errorResult);

        if (!aBoolean) {
            if (listener != null) {
                listener.onAdError(errorResult);
                // Clearing the listener makes sure it hears at most one outcome.
                listener = null;
            }
        }
    }

    private void notifySuccess(T adResult) {
        config.loadedTimeMs = System.currentTimeMillis();
        loadedTimeMs = config.loadedTimeMs;
        cancelTimeout();
        RewardAdLoader<T> res = wrapResult(adResult);
        reportSuccessTracking(AdError.RESULT_0K);

        // After a timeout, or once the listener is gone, the loaded ad is cached under the
        // config's cache key and unit id.
        if (timedOut || listener == null) {
            reportResult(res);
        } else {
            if (listener != null) {
                listener.onAdLoaded(res);
                listener = null;
            }
        }

    }

    private void reportResult(RewardAdLoader<T> res) {
        LoadedAdResult adResult = new LoadedAdResult();
        adResult.setLoader(res);
        ResultCache.getInstance().put(config.cacheKey, adUnitId, adResult);
    }

    private void releaseResources() {
        cancelPending();
        onRelease();
    }

    public void load() {
        startRequest();
    }

    public void deliver(T adResult) {
        notifySuccess(adResult);
    }

    public void fail(AdError error) {
        notifyFailure(error);
        // Failure logging happens after the listener is told.
        reportFailureTracking(error);
    }

    public void cancel() {
        // Cancel stops the timer and lets the subclass free its resources; it does not tell the
        // listener.
        finished = true;
        releaseResources();

    }

    abstract public RewardAdLoader<T> wrapResult(T adResult);

    abstract public Boolean handleFailure(AdError errorResult);

    abstract public void onRelease();

    abstract public void onLoad();

    public void onBeforeRequest() {
    }

    private void trackRequest() {
        sendTrackingEvent();
    }

    private void cancelTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    private void clearTimeoutOnFailure(AdError error) {
        handler.removeCallbacksAndMessages(null);
    }

    private void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    private void onTimeout() {
        timedOut = true;
        notifyFailure(AdError.NETWORK_TIMEOUT);
    }

    private void startTimeout() {

        long timeout = config.timeoutMs;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeout);
    }

    public String extractPid(String serverExtras) {
        return parsePid(serverExtras);
    }

    /**
     * For example, '{"ad_pid":"123"}' gives "123"; null, bad JSON or a missing key gives "".
     */
    private String parsePid(String extras) {

        JSONObject json = null;
        try {
            json = new JSONObject(extras);
        } catch (Exception e) {

        }
        if (json == null) {
            return "";
        }
        return json.optString("ad_pid");
    }


    private void sendTrackingEvent() {
        LoadEventLog.logRequest(config);
    }


    /**
     * A delivery after the timeout is logged as NETWORK_TIMEOUT with the real result's message
     * kept alongside it.
     */
    private void reportSuccessTracking(AdError error) {
        String iMsg = null;
        if (timedOut) {
            iMsg = error.message;
            error = AdError.NETWORK_TIMEOUT;
        }
        EventReporter.report(context, new LoadEventLog(config.getStatsKey()).setResult(config, error, iMsg).setStatus(1).setAdType(AdType.TYPE_REWARD));
    }

    private void reportFailureTracking(AdError error) {
        String iMsg = null;
        if (timedOut) {
            iMsg = error.message;
            error = AdError.NETWORK_TIMEOUT;
        }
        EventReporter.report(context, new LoadEventLog(config.getStatsKey()).setResult(config, error, iMsg).setStatus(0).setAdType(AdType.TYPE_REWARD));
    }

    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // With loadedTimeMs 1000 and a lifetime of 3600000, now 3601001 is expired; a clock
        // earlier than the load time also counts as expired.
        if (now < loadedTimeMs || (now - loadedTimeMs) > cacheLifetimeMs) {
            return true;
        } else {
            return false;
        }

    }

    public String getPlacementId() {
        return config != null ? config.placementId : "";
    }

    @Override
    public void onShow() {
        reportImpressions();
        EventReporter.report(context, new ImpressionEventLog(config.getStatsKey()).setSource(config, adUnitName).setAdType(AdType.TYPE_REWARD));
    }

    @Override
    public void onClick() {
        reportClicks();
        EventReporter.report(context, new ClickEventLog(config.getStatsKey()).setSource(config, TextUtils.isEmpty(adUnitName) ? "" : adUnitName).setAdType(AdType.TYPE_REWARD));
    }

    private void reportImpressions() {
        if (config.impressionTrackers != null) {
            // Trackers are sent only when the list is not empty.
            ArrayList<String> trackers = (ArrayList<String>) config.impressionTrackers;
            if (trackers != null && !trackers.isEmpty()) {
                TrackerPinger.INSTANCE.send(trackers, context, null, TrackerPinger.INSTANCE.impressionType());
            }
        }
    }

    private void reportClicks() {
        if (config.clickTrackers != null) {
            ArrayList<String> trackers = (ArrayList<String>) config.clickTrackers;
            if (trackers != null && !trackers.isEmpty()) {
                TrackerPinger.INSTANCE.send(trackers, context, null, TrackerPinger.INSTANCE.clickType());
            }
        }
    }


}
