/*
 * Loads an ad through the base AdLoader's parallel workers into a holder supplied beforehand,
 * then, when the result carries an interstitial, preloads the native ad's images before announcing
 * success. wrapAd fills the preset holder via fetch, handleResult routes it through
 * handleResponse, and loadImages passes up to two URLs to GlideImageLoader. The fields
 * currentRequest, isLoading and startTime are shared by loadImages, its callbacks and cancel. Each
 * image batch gets a fresh response object, and callbacks whose object is no longer currentRequest
 * are dropped, so a cancel or a newer load silences older downloads.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;

public class ImageOfferLoader extends AdLoader {
    /**
     * Identity token of the image batch in flight, compared by reference in the callbacks and
     * cleared by cancel.
     */
    private NativeAdResponse currentRequest;
    /**
     * Holder supplied through setResponse and filled by fetch; it must be set before a result
     * arrives, because fetch writes into it without a null check.
     */
    private AdHolder response;
    /**
     * Kept apart from the base listener so that fetch can attach it to interstitials loaded after
     * setLoadListener was called.
     */
    private InterstitialAdListener loadListener;
    /**
     * True only while an image batch is downloading; it is merged into isLoading() and tells
     * cancel whether there is anything to report.
     */
    private boolean isLoading;
    private long startTime;

    @Override // app.launcher.AdLoader
    public AdType getAdType() {
        return AdType.TYPE_UNKNOW;
    }

    @Override // app.launcher.AdLoader
    protected void handleResult(AdWrapper result) {
        // The cast holds because wrapAd returns the holder built by fetch.
        handleResponse((AdHolder) result);
    }

    @Override // app.launcher.AdLoader
    public ParallelWorkerLoader createLoader(Context context, AdOption config, RequestConfig request) {
        // Narrows the base option to the interstitial config so the typed overload builds an
        // ImageLoaderTask.
        return createLoader(context, (InterstitialAdConfig) config, request);
    }

    @Override // app.launcher.AdLoader
    public AdWrapper wrapAd(LoadedAdResult result) {
        return fetch(result);
    }

    /**
     * Worker loader whose only override makes each parallel request an ImageLoaderRequest.
     */
    public static class ImageLoaderTask extends ParallelWorkerLoader<InterstitialAdConfig> {
        public ImageLoaderTask(Context context, InterstitialAdConfig config, RequestConfig request) {
            super(context, config, request);
        }

        @Override // app.launcher.ParallelWorkerLoader
        public ParallelAdLoaderWorker<InterstitialAdConfig> createRequest(Context context, RequestConfig request, InterstitialAdConfig config) {
            return new ImageLoaderRequest(context, config, request);
        }
    }

    public ImageOfferLoader(Context context, String version, String page, InterstitialAdConfig option) {
        super(context, version, page, option);
    }

    /** Told of the holder this loader fills, then of how its interstitial goes once shown. */
    public void setLoadListener(InterstitialAdListener listener) {
        this.loadListener = listener;
        setListener(listener);
        // Covers a result fetched before the listener was set: the live interstitial is re-pointed
        // to the new listener.
        LoadedAdResult result = response == null ? null : response.getResult();
        if (result != null && result.interstitialAd != null) {
            result.interstitialAd.setListener(listener);
        }
    }

    public void setResponse(AdHolder response2) {
        this.response = response2;
    }

    public ParallelWorkerLoader createLoader(Context context, InterstitialAdConfig config, RequestConfig request) {
        return new ImageLoaderTask(context, config, request);
    }

    /**
     * Stores the loaded result in the preset holder and returns that same holder, so every load
     * reuses one AdHolder; the interstitial, if any, gets the current loadListener.
     */
    public AdHolder fetch(LoadedAdResult result) {
        this.response.setResultHolder(result);
        if (result.interstitialAd != null) {
            result.interstitialAd.setListener(loadListener);
        }
        return this.response;
    }

    @Override // app.launcher.AdLoader
    public void fillRequest(RequestConfig request) {
        // Both image flags are forced on whatever the config says, unlike the native loader, which
        // reads them from its config.
        request.enableFlagB = true;
        request.enableFlagA = true;
    }

    /**
     * Per-source request that reads and writes the offer cache and turns the request config and
     * the server's AdData into OfferAdParams.
     */
    public static class ImageLoaderRequest extends ParallelAdLoaderWorker<InterstitialAdConfig> {
        public ImageLoaderRequest(Context context, InterstitialAdConfig config, RequestConfig request) {
            super(context, config, request);
        }

        @Override // app.launcher.ParallelAdLoaderWorker
        public AdCache<LoadedAdResult> cacheStore() {
            return OfferAdCacheStore.getCache();
        }

        /**
         * Returns no type, so the params built in createAd carry a null adType.
         */
        public AdType tryLoadCached() {
            return null;
        }

        @Override // app.launcher.ParallelAdLoaderWorker
        public AdParams createAd(RequestConfig request, AdData response) {
            // Request-level settings come from RequestConfig and source-level ones (key, name,
            // weight, priority, timeouts, extras) from the server's AdData; expiredMillis is
            // derived from the same expire time that is stored in expireTime.
            OfferAdParams ad = new OfferAdParams();
            ad.adUnitKey = request.adUnitKey;
            ad.placementKey = request.placementKey;
            ad.serverTag = request.serverTag;
            ad.layoutType = request.layoutType;
            ad.enableFlagB = request.enableFlagB;
            ad.enableFlagA = request.enableFlagA;
            ad.timeoutMs = request.timeoutMs;
            ad.cacheExpiry = request.cacheExpiry;
            ad.version = request.version;
            ad.sourceKey = response.getSourceKey();
            ad.sourceName = response.getSourceName();
            ad.weight = response.getWeight();
            ad.priority = response.getPriority();
            ad.requestTimeout = response.getRequestTimeout();
            ad.expireTime = response.getExpireTime();
            ad.adType = tryLoadCached();
            ad.extraConfig = response.getExtraConfig();
            ad.extraParams = response.getExtraParams();
            ad.extraFlags = response.getExtraFlags();
            ad.expiredMillis = AdConfigFacade.getExpiredMillis(response.getExpireTime());
            return ad;
        }
    }

    /**
     * Results without an interstitial, and those whose placement name equals "an", skip image
     * loading and go straight to the base handling; only the rest wait on loadImages.
     */
    protected void handleResponse(AdHolder adHolder) {
        LoadedAdResult result = adHolder.getResult();
        if (result == null || !result.hasInterstitial() || TextUtils.equals(adHolder.getPlacementName(), "an")) {
            super.handleResult(adHolder);
        } else {
            loadImages(adHolder);
        }
    }

    @Override // app.launcher.AdLoader
    public boolean isLoading() {
        // Counts as loading while either the base workers or the image batch are busy.
        return super.isLoading() || this.isLoading;
    }

    @Override // app.launcher.AdLoader
    public void cancel() {
        // The base cancel runs first; the image batch is then reported as cancelled only if one
        // was in flight, and clearing currentRequest makes its pending callbacks return early.
        super.cancel();
        if (this.isLoading && this.currentRequest != null) {
            reportResult(this.currentRequest, AdError.LOADER_CANCEL);
            reportError(AdError.LOADER_CANCEL);
        }
        this.isLoading = false;
        this.currentRequest = null;
    }

    private void reportResult(NativeAdResponse mResponse, AdError errorCode) {
        // Cost runs from the startTime set in loadImages, so for a cancel it is how long the batch
        // ran before being stopped.
        long costMs = SystemClock.elapsedRealtime() - this.startTime;
        // The native ad's params must be NativeAdParams or this cast throws.
        NativeAdParams params = (NativeAdParams) mResponse.getNativeAd().adParams;
        EventReporter.report(this.context, new LoadResultEvent(params.getReportKey()).withResult(mResponse.getNativeAd(), errorCode).withCost(costMs));
    }

    // Downloads the offer's images before reporting it as loaded
    private void loadImages(final AdHolder holder) {
        ArrayList<String> urls = new ArrayList<>();
        final NativeAdData nativeAd2 = holder.getResult().nativeAd;
        // A separate NativeAdResponse wraps the same native ad, for reporting and cancel only. The
        // listener later receives the holder.
        NativeAdResponse mResponse = new NativeAdResponse(this.context, nativeAd2);
        // Recording the new response here makes any earlier batch's callbacks stale before the new
        // download starts.
        this.currentRequest = mResponse;
        final String primaryIconUrl = nativeAd2.getCoverUrl();
        if (!TextUtils.isEmpty(primaryIconUrl)) {
            urls.add(primaryIconUrl);
        }
        this.startTime = SystemClock.elapsedRealtime();
        final String secondaryIconUrl = nativeAd2.getClickUrl();
        if (!TextUtils.isEmpty(secondaryIconUrl)) {
            urls.add(secondaryIconUrl);
        }
        // With neither URL present the listener gets IMAGE_URL_EMPTY, but isLoading stays false
        // and no result event is reported.
        if (urls.isEmpty()) {
            if (this.listener != null) {
                this.listener.onAdError(AdError.IMAGE_URL_EMPTY);
                return;
            }
            return;
        }
        // Set just before the download, so a cancel from here until a callback reports
        // LOADER_CANCEL.
        this.isLoading = true;
        final NativeAdResponse adResponse2 = mResponse;
        GlideImageLoader.preloadAll(this.context, urls, new ImageCallbacks.BatchCallback() {

            @Override // app.launcher.ImageCallbacks.BatchCallback
            public void onLoaded(ArrayList<UrlDrawable> drawables) {
                // A mismatch means cancel or a later loadImages replaced this batch; the result is
                // dropped without touching any state.
                if (ImageOfferLoader.this.currentRequest != adResponse2) {
                    return;
                }
                ImageOfferLoader.this.isLoading = false;
                // A null or empty list is treated as a download failure and handled by onFailed,
                // whose own guard passes because currentRequest is unchanged.
                if (drawables == null || drawables.isEmpty()) {
                    onFailed();
                    return;
                }
                int count = drawables.size();
                for (int i = 0; i < count; i++) {
                    UrlDrawable entity = drawables.get(i);
                    if (entity != null) {
                        String url = entity.getUrl();
                        // Each drawable is matched to an image slot by URL; if both URLs are equal
                        // only the primary slot is filled, since the secondary test sits in the
                        // else branch.
                        if (!TextUtils.isEmpty(url) && url.equals(primaryIconUrl)) {
                            nativeAd2.setPrimaryImage(entity);
                        } else if (!TextUtils.isEmpty(url) && url.equals(secondaryIconUrl)) {
                            nativeAd2.setSecondaryImage(entity);
                        }
                    }
                }
                // On success both the timed result event and the base reportError get RESULT_0K,
                // and the listener receives the holder rather than the internal response.
                ImageOfferLoader.this.reportResult(adResponse2, AdError.RESULT_0K);
                ImageOfferLoader.this.reportError(AdError.RESULT_0K);
                if (ImageOfferLoader.this.listener != null) {
                    ImageOfferLoader.this.listener.onAdLoaded(holder);
                }
            }

            @Override // app.launcher.ImageCallbacks.BatchCallback
            public void onFailed() {
                if (ImageOfferLoader.this.currentRequest != adResponse2) {
                    return;
                }
                ImageOfferLoader.this.isLoading = false;
                ImageOfferLoader.this.reportResult(adResponse2, AdError.IMAGE_DOWNLOAD_FAILURE);
                ImageOfferLoader.this.reportError(AdError.IMAGE_DOWNLOAD_FAILURE);
                if (ImageOfferLoader.this.listener != null) {
                    ImageOfferLoader.this.listener.onAdError(AdError.IMAGE_DOWNLOAD_FAILURE);
                }
            }
        });
    }
}
