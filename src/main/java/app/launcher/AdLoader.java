/*
 * Runs one ad load for a placement and ad unit in two stages. A StrategyLoader fetches the
 * strategy, then the ParallelWorkerLoader built by the subclass loads the strategy's groups, and
 * the subclass wraps the result for the listener. The listener is cleared after its first
 * callback, so each load reports once. Two clocks are kept: startTime covers the whole load and
 * goes into reportResult, while loadStartTime covers only the worker stage and goes into
 * reportError. Subclasses supply the request details, the worker loader, the wrapper and the ad
 * type.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

public abstract class AdLoader<O extends AdOption, W extends AdWrapper> {

    protected AdListener listener;
    protected Context context;
    protected String placementId;
    protected String adUnitId;
    protected O adOption;
    protected RequestConfig requestConfig;
    private StrategyLoader strategyLoader;
    private ParallelWorkerLoader workerLoader;
    private long loadStartTime;

    /**
     * The order of these steps matters: requestConfig has to be built before createLoader, because
     * the worker loader is created with that same object.
     */
    public AdLoader(Context context, String placementId, String adUnitId, O adOption) {
        this.context = context;
        AppContext.init(context);
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.adOption = adOption;

        strategyLoader = new StrategyLoader(context);

        initRequestConfig();

        workerLoader = createLoader(context, adOption, requestConfig);
    }

    private void initRequestConfig() {
        requestConfig = new RequestConfig();
        requestConfig.placementKey = placementId;
        requestConfig.adUnitKey = adUnitId;
        requestConfig.enableFlagC = adOption.isEnableFlagC();

        // A zero from the option means unset, so the ad unit's configured value is used instead.
        // The cache expiry below follows the same rule.
        long timeoutMs = adOption.getTimeoutMs();
        if (timeoutMs == 0) {
            timeoutMs = AdConfigFacade.getSourceTimeoutMillis(adUnitId);
        }
        requestConfig.timeoutMs = timeoutMs;

        long cacheExpiry = adOption.getCacheExpiry();
        if (cacheExpiry == 0) {
            cacheExpiry = AdConfigFacade.getExpiredMillis(adUnitId);
        }
        requestConfig.cacheExpiry = cacheExpiry;

        fillRequest(requestConfig);
    }

    public abstract void fillRequest(RequestConfig requestConfig);

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The checks run in order: empty ad unit id, SDK not initialized, then whether loading is
     * allowed. Each failure reports through the listener and clears it. The empty-id case is the
     * only one that sends no result event.
     */
    public void load() {
        recordStartTime();

        if (TextUtils.isEmpty(adUnitId)) {
            if (listener != null) {
                listener.onAdError(AdError.UNSPECIFIED);
                listener = null;
            }
            return;
        }

        if (!AdSdk.isInitialized()) {
            if (listener != null) {
                listener.onAdError(AdError.STARK_SDK_NOT_INIT);
                listener = null;
            }
            reportResult(null,AdError.STARK_SDK_NOT_INIT);
            return;
        }

        // A call made while the strategy or worker stage is still running is dropped without any
        // callback. The running load later reports to whichever listener is set at that time.
        if (AdSdk.isOpen() || AdSourceFilter.dispatchLoad(placementId, adUnitId, getAdType())) {
            if (isLoading()) {
                return;
            }
            requestStrategy();
        } else {
            if (listener != null) {
                listener.onAdError(AdError.STARK_CLOSED);
                listener = null;
            }
            reportResult(null,AdError.STARK_CLOSED);
        }
    }

    private void requestStrategy() {
        strategyLoader.setListener(new StrategyLoader.Listener() {
            @Override
            public void onSuccess(StrategyLoadResult response) {
                if (response == null || response.adInfo == null) {
                    // 不会发生，上层保证，只为容错
                    onFailure(AdError.UPDATE_STRATEGY_FAIL);
                    return;
                }

                StrategyResult adInfo = response.adInfo;
                // The strategy result is reported before the worker starts, so its elapsed time
                // since load() covers only the strategy stage.
                reportResult(response,AdError.RESULT_0K);

                // The worker loader holds this same RequestConfig, so its requests see the
                // strategy's extra data.
                requestConfig.extraData = adInfo.getExtraData();

                loadWorker(adInfo);
            }

            @Override
            public void onFailure(AdError error) {
                reportResult(null,error);
                if (listener != null) {
                    listener.onAdError(error);
                    listener = null;
                }
            }
        });

        String strategyKey = adOption.getStrategyKey();
        strategyLoader.requestStrategy(adUnitId, strategyKey);
    }

    protected void markLoadStart() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    private void loadWorker(StrategyResult adgroups) {
        workerLoader.setCallback(new LoaderCallback() {
            @Override
            public void onSuccess(LoadedAdResult response) {
                // A null wrapper from the subclass counts as NETWORK_NO_FILL.
                W wrappedAd = wrapAd(response);
                if (wrappedAd != null) {
                    handleResult(wrappedAd);
                } else {
                    onAdError(AdError.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onFailure(AdError error) {
                onAdError(error);
            }
        });

        // The clock is reset just before the worker starts, so the elapsed time in reportError
        // measures only the worker stage.
        markLoadStart();
        workerLoader.load(adgroups);
    }

    /**
     * Reports RESULT_0K with the worker-stage time before the wrapped ad reaches the listener. The
     * method is protected, so a subclass can replace this delivery.
     */
    protected void handleResult(W wrapper) {
        reportError(AdError.RESULT_0K);
        if (listener != null) {
            listener.onAdLoaded(wrapper);
            listener = null;
        }
    }

    protected void onAdError(AdError error) {
        reportError(error);
        if (listener != null) {
            listener.onAdError(error);
            listener = null;
        }
    }

    public abstract W wrapAd(LoadedAdResult response);

    public abstract ParallelWorkerLoader createLoader(Context context,
            O adOption, RequestConfig requestConfig);

    public abstract AdType getAdType();

    /**
     * Either stage counts. A load is busy from the strategy request until the worker loader
     * settles.
     */
    public boolean isLoading() {
        return strategyLoader.isLoading() || workerLoader.isLoading();
    }

    /**
     * The listener is cleared first, so neither stage can call back after a cancel. A cancel event
     * is reported only for a stage that was still running.
     */
    public void cancel() {
        listener = null;

        if (strategyLoader.isLoading()) {
            reportResult(null,AdError.LOADER_CANCEL);
        }
        strategyLoader.cancel();

        if (workerLoader.isLoading()) {
            reportError(AdError.LOADER_CANCEL);
        }
        workerLoader.cancel();
    }

    protected void reportError(AdError error) {
        LoadEvent event = new LoadEvent();

        long endTime = SystemClock.elapsedRealtime();
        long elapseTime = endTime - loadStartTime;

        event.setRequestConfig(requestConfig)
                .setElapsed(elapseTime)
                .setError(error);

        EventReporter.report(context, event);
    }

    /**
     * This is separate from loadStartTime. It is set on entry to load(), so strategy results, and
     * errors reported before the strategy starts, are timed from there.
     */
    private long startTime;
    private void recordStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * With a strategy response, both codes come from it. Without one, resultCode is always
     * UPDATE_STRATEGY_FAIL and the given error goes into fallbackCode. For example, cancelling
     * during the strategy stage reports resultCode UPDATE_STRATEGY_FAIL with fallbackCode
     * LOADER_CANCEL.
     */
    private void reportResult(StrategyLoadResult response,AdError adError){
        ReportEvent.Builder builder = new ReportEvent.Builder();
        builder.placementId = placementId;
        builder.adUnitId = adUnitId;
        long endTime = SystemClock.elapsedRealtime();
        long elapseTime = endTime - startTime;
        builder.elapsedTime = elapseTime;

        if (response!=null){
            if (response.adInfo!=null){
                builder.serverTag = response.adInfo.getServerTag();
                builder.extraData = response.adInfo.getExtraData();
            }
            builder.fallbackCode = response.fallbackCode.code;
            builder.resultCode = response.errorCode.code;
        }else{
            builder.resultCode = AdError.UPDATE_STRATEGY_FAIL.code;
            builder.fallbackCode = adError.code;
        }
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.apply(builder);
        EventReporter.report(context,reportEvent);
    }
}
