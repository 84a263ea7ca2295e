/*
 * Loads native ads through the base AdLoader's parallel workers, wraps each result in a
 * NativeAdResponse, and may preload its images before reporting it. wrapAd builds the response and
 * handleResult passes it to handleRequest, which hands it either to the base class or to
 * loadImages when the ad needs images and a config flag allows it. fillRequest copies image flags
 * and settings from NativeAdConfig into each RequestConfig, and NativeLoaderRequest copies them on
 * into NativeAdParams. currentRequest, isLoading and imageLoadStartTime are shared by loadImages,
 * its callbacks and cancel, so cancelled or superseded downloads are ignored.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;

public class NativeAdLoader extends AdLoader {
    /**
     * Response whose images are being fetched; its identity decides whether a callback still
     * applies.
     */
    private NativeAdResponse currentRequest;
    /**
     * True only during an image download; cancel reports a cancellation only when it is set.
     */
    private boolean isLoading;
    /**
     * Start of the current image download, used as the origin for the cost in reportResult.
     */
    private long imageLoadStartTime;

    @Override // app.launcher.AdLoader
    public AdType getAdType() {
        return AdType.TYPE_NATIVE;
    }

    @Override // app.launcher.AdLoader
    protected void handleResult(AdWrapper result) {
        // The base class passes back what wrapAd built, which here is always an NativeAdResponse, so
        // the cast holds for this loader's own results.
        handleRequest((NativeAdResponse) result);
    }

    @Override // app.launcher.AdLoader
    public ParallelWorkerLoader createLoader(Context context, AdOption config, RequestConfig request) {
        // Narrows the base option to NativeAdConfig so the typed overload builds a
        // NativeLoaderTask.
        return createLoader(context, (NativeAdConfig) config, request);
    }

    @Override // app.launcher.AdLoader
    public AdWrapper wrapAd(LoadedAdResult result) {
        return newRequest(result);
    }

    /**
     * Worker loader whose only override makes each parallel request a NativeLoaderRequest.
     */
    static class NativeLoaderTask extends ParallelWorkerLoader<NativeAdConfig> {
        public NativeLoaderTask(Context context, NativeAdConfig config, RequestConfig request) {
            super(context, config, request);
        }

        @Override // app.launcher.ParallelWorkerLoader
        public ParallelAdLoaderWorker<NativeAdConfig> createRequest(Context context, RequestConfig request, NativeAdConfig config) {
            return new NativeLoaderRequest(context, config, request);
        }
    }

    public NativeAdLoader(Context context, String placementKey, String version, NativeAdConfig option) {
        super(context, placementKey, version, option);
    }

    /**
     * Starts from a default NativeAdConfig built by NativeAdConfig.Builder, so calling setConfig
     * is optional.
     */
    public static class Builder {
        private final Context context;
        private final String placementId;
        private final String adUnitId;
        private NativeAdConfig config = new NativeAdConfig.Builder().build();

        public Builder(Context context, String placementId, String adUnitId) {
            this.context = context;
            this.placementId = placementId;
            this.adUnitId = adUnitId;
        }

        public Builder setConfig(NativeAdConfig config) {
            this.config = config;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(context, placementId, adUnitId, config);
        }
    }

    protected void handleRequest(NativeAdResponse response) {
        // Images are fetched first when the ad needs them and the config asks for them
        if (response.isImageLoadRequired() && !TextUtils.equals(response.getPlacementName(), "an")) {
            // The image path needs at least one of the two config flags; with both off the
            // response is delivered without preloaded images.
            if (((NativeAdConfig) this.adOption).isFlagBEnabled() || ((NativeAdConfig) this.adOption).isFlagAEnabled()) {
                loadImages(response);
                return;
            }
        }
        super.handleResult(response);
    }

    @Override // app.launcher.AdLoader
    public void fillRequest(RequestConfig request) {
        // Each request takes the image flags and two config values from this loader's
        // NativeAdConfig, and createAd later copies them into the params.
        request.enableFlagB = ((NativeAdConfig) this.adOption).isFlagBEnabled();
        request.enableFlagA = ((NativeAdConfig) this.adOption).isFlagAEnabled();
        request.configB = ((NativeAdConfig) this.adOption).getConfigB();
        request.configC = ((NativeAdConfig) this.adOption).getConfigC();
    }

    @Override // app.launcher.AdLoader
    public boolean isLoading() {
        return super.isLoading() || this.isLoading;
    }

    @Override // app.launcher.AdLoader
    public void cancel() {
        // The base cancel runs first; the image download is reported as cancelled only while one
        // is in flight, and clearing currentRequest makes its later callbacks return early.
        super.cancel();
        if (this.isLoading && this.currentRequest != null) {
            reportResult(this.currentRequest, AdError.LOADER_CANCEL);
            reportError(AdError.LOADER_CANCEL);
        }
        this.isLoading = false;
        this.currentRequest = null;
    }

    public ParallelWorkerLoader createLoader(Context context, NativeAdConfig config, RequestConfig request) {
        return new NativeLoaderTask(context, config, request);
    }

    public NativeAdResponse newRequest(LoadedAdResult result) {
        // A new response object is made for every loaded result, which is what currentRequest is
        // compared against.
        return new NativeAdResponse(this.context, result.nativeAd);
    }

    /**
     * Per-source request bound to the native cache that builds NativeAdParams from the request
     * config and the server's AdData.
     */
    static class NativeLoaderRequest extends ParallelAdLoaderWorker<NativeAdConfig> {
        public NativeLoaderRequest(Context context, NativeAdConfig config, RequestConfig request) {
            super(context, config, request);
        }

        @Override // app.launcher.ParallelAdLoaderWorker
        public AdCache<LoadedAdResult> cacheStore() {
            return NativeAdCacheStore.getCache();
        }

        public AdType tryLoadCached() {
            // Unlike the offer loader, the native type is stamped into each params object.
            return AdType.TYPE_NATIVE;
        }

        @Override // app.launcher.ParallelAdLoaderWorker
        public AdParams createAd(RequestConfig request, AdData response) {
            NativeAdParams ad = new NativeAdParams();
            ad.adUnitKey = request.adUnitKey;
            ad.placementKey = request.placementKey;
            ad.serverTag = request.serverTag;
            ad.layoutType = request.layoutType;
            ad.enableFlagB = request.enableFlagB;
            ad.enableFlagA = request.enableFlagA;
            ad.timeoutMs = request.timeoutMs;
            ad.cacheExpiry = request.cacheExpiry;
            ad.version = request.version;
            ad.configB = request.configB;
            ad.sourceKey = response.getSourceKey();
            ad.sourceName = response.getSourceName();
            ad.weight = response.getWeight();
            ad.priority = response.getPriority();
            ad.requestTimeout = response.getRequestTimeout();
            ad.expireTime = response.getExpireTime();
            ad.adType = tryLoadCached();
            // Results the server marks as real-time are built as not cacheable.
            ad.cacheable = !response.isRealTime();
            ad.extraConfig = response.getExtraConfig();
            ad.extraParams = response.getExtraParams();
            ad.extraFlags = response.getExtraFlags();
            ad.enableFlagC = request.enableFlagC;
            ad.configC = request.configC;
            // A missing configB falls back to UN_KNOW, so these params never carry null there.
            if (ad.configB == null) {
                ad.configB = AdConfig.ConfigB.UN_KNOW;
            }
            ad.expiredMillis = AdConfigFacade.getExpiredMillis(response.getExpireTime());
            return ad;
        }
    }

    // Downloads the ad's images before reporting it as loaded
    private void loadImages(NativeAdResponse response) {
        // Set before the URL check, so even the empty-URL path replaces any earlier batch and
        // silences its callbacks.
        this.currentRequest = response;
        ArrayList<String> urls = new ArrayList<>();
        final String primaryIconUrl = response.getPrimaryImageUrl();
        if (!TextUtils.isEmpty(primaryIconUrl)) {
            urls.add(primaryIconUrl);
        }
        final String secondaryIconUrl = response.getSecondaryImageUrl();
        if (!TextUtils.isEmpty(secondaryIconUrl)) {
            urls.add(secondaryIconUrl);
        }
        // Set before the empty check, so an IMAGE_URL_EMPTY report carries a near-zero cost.
        this.imageLoadStartTime = SystemClock.elapsedRealtime();
        // With no URLs the event and reportError are both sent before the listener hears of it,
        // and isLoading is never set on this path.
        if (urls.isEmpty()) {
            reportResult(response, AdError.IMAGE_URL_EMPTY);
            reportError(AdError.IMAGE_URL_EMPTY);
            if (this.listener != null) {
                this.listener.onAdError(AdError.IMAGE_URL_EMPTY);
                return;
            }
            return;
        }
        this.isLoading = true;
        GlideImageLoader.preloadAll(this.context, urls, new ImageCallbacks.BatchCallback() {

            @Override // app.launcher.ImageCallbacks.BatchCallback
            public void onLoaded(ArrayList<UrlDrawable> drawables) {
                // A mismatch means cancel or a later load replaced this response; the result is
                // dropped without touching state.
                if (NativeAdLoader.this.currentRequest != response) {
                    return;
                }
                NativeAdLoader.this.isLoading = false;
                // A null or empty list is handed to onFailed, whose guard passes because
                // currentRequest is unchanged.
                if (drawables == null || drawables.isEmpty()) {
                    onFailed();
                    return;
                }
                int count = drawables.size();
                for (int i = 0; i < count; i++) {
                    UrlDrawable entity = drawables.get(i);
                    if (entity != null) {
                        String url = entity.getUrl();
                        // Drawables are matched to slots by URL; if both URLs are equal only the
                        // primary slot is filled, since the secondary test is an else branch.
                        if (!TextUtils.isEmpty(url) && url.equals(primaryIconUrl)) {
                            response.getNativeAd().setPrimaryImage(entity);
                        } else if (!TextUtils.isEmpty(url) && url.equals(secondaryIconUrl)) {
                            response.getNativeAd().setSecondaryImage(entity);
                        }
                    }
                }
                // On success the timed event and reportError both get RESULT_0K, then the listener
                // receives the response.
                NativeAdLoader.this.reportResult(response, AdError.RESULT_0K);
                NativeAdLoader.this.reportError(AdError.RESULT_0K);
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onAdLoaded(response);
                }
            }

            @Override // app.launcher.ImageCallbacks.BatchCallback
            public void onFailed() {
                if (NativeAdLoader.this.currentRequest != response) {
                    return;
                }
                // Failure comes either from the image loader or from onLoaded with no drawables;
                // in both cases the listener gets IMAGE_DOWNLOAD_FAILURE.
                NativeAdLoader.this.reportResult(response, AdError.IMAGE_DOWNLOAD_FAILURE);
                NativeAdLoader.this.reportError(AdError.IMAGE_DOWNLOAD_FAILURE);
                NativeAdLoader.this.isLoading = false;
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onAdError(AdError.IMAGE_DOWNLOAD_FAILURE);
                }
            }
        });
    }

    private void reportResult(NativeAdResponse response, AdError errorCode) {
        // Cost runs from imageLoadStartTime, so it covers only the image phase, not the ad
        // request.
        long costMs = SystemClock.elapsedRealtime() - this.imageLoadStartTime;
        NativeAdParams params = (NativeAdParams) response.getNativeAd().adParams;
        EventReporter.report(this.context, new LoadResultEvent(params.getReportKey()).withResult(response.getNativeAd(), errorCode).withCost(costMs));
    }
}
