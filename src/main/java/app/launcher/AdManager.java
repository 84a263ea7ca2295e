/*
 * Process-wide entry point that keeps one AdBatch per native slot id and one AdRequest per
 * interstitial slot id. Each is created on first request and reused afterwards. Every batch or
 * request is wired to one shared internal listener. That listener looks up the app-registered
 * listener for the slot, computes the load duration, and sends an analytics event when the result
 * came from a fresh load. The report helpers map each known slot id to source and style tags
 * before sending through AdEventBuilder; a negative container id sends nothing.
 */
package app.launcher;

import java.util.List;

public class AdManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AdManager instance;

    public static AdManager getInstance() {

        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Batches keyed by slot id. Entries are added by requestNativeAds and never removed in this
     * class.
     */
    private NameIdMap<String, AdBatch> nativeBatches = new NameIdMap<>();
    /**
     * App listeners per slot. Batches look them up when a result arrives, so a listener registered
     * after the request still receives it.
     */
    private NameIdMap<String, NativeListener> nativeListeners = new NameIdMap<>();

    private NameIdMap<String, AdRequest> interstitialRequests = new NameIdMap<>();
    private NameIdMap<String, InterstitialListener> interstitialListeners = new NameIdMap<>();

    private AdManager() {
    }

    public boolean requestNative(String posId) {
        return requestNativeAds(posId, 1, null);
    }

    /**
     * Each call replaces the batch's userData and listener. The listener is always the shared
     * batchListener, and per-slot app listeners come from nativeListeners. Returns false when
     * cached ads answered the request or a load is already running.
     */
    public boolean requestNativeAds(String posId, int num, Object userData) {
        AdBatch batch = getNativeBatch(posId);
        if (batch == null) {
            batch = new AdBatch(posId);
            nativeBatches.put(posId, batch);
        }
        batch.setUserData(userData);
        batch.setListener(batchListener);
        return batch.loadAds(posId, num);
    }

    /**
     * Only checks whether one valid ad is cached; it starts no load.
     */
    public boolean requestNativeOne(String posId) {
        return hasNativeCount(posId, 1);
    }

    /**
     * False when the slot has no batch or no valid first ad.
     */
    public boolean isNativeValid(String posId) {
        AdBatch batch = getNativeBatch(posId);
        if (batch == null) {
            return false;
        }

        NativeAdResponse ad = batch.getFirstAd();
        if (!AdBatch.isAdValid(ad)) {
            return false;
        }
        return !ad.isExpired();
    }

    public boolean isNativeExpired(String posId) {
        AdBatch batch = getNativeBatch(posId);
        if (batch == null) {
            return false;
        }

        NativeAdResponse ad = batch.getFirstAd();
        if (!AdBatch.isAdValid(ad)) {
            return false;
        }
        return ad.isExpired();
    }

    /**
     * Because hasAtLeast prunes, this check can destroy invalid ads as a side effect.
     */
    public boolean hasNativeCount(String posId, int num) {
        AdBatch batch = getNativeBatch(posId);
        return batch != null && batch.hasAtLeast(num);
    }

    public NativeAdResponse getNativeAd(String posId) {
        AdBatch batch = getNativeBatch(posId);
        return batch != null ? batch.getFirstAd() : null;
    }

    public void setNativeListener(NativeListener listener, String posId) {
        nativeListeners.put(posId, listener);
    }

    public void removeNativeListener(String posId) {
        nativeListeners.remove(posId);
    }

    public AdBatch getNativeBatch(String posId) {
        return nativeBatches.get(posId);
    }

    /**
     * One listener shared by every batch. It resolves the app listener by posId when each callback
     * arrives. Duration is 0 when the slot has no batch, and -1 when timing is incomplete.
     */
    private AdBatch.AdBatchListener batchListener = new AdBatch.AdBatchListener() {
        // Batch results are only forwarded; no analytics event is sent on this path.
        @Override
        public void onBatchLoaded(List<NativeAdResponse> ads, String posId, boolean report) {
            AdBatch batch = getNativeBatch(posId);
            NativeListener listener = nativeListeners.get(posId);
            long duration = batch == null ? 0 : batch.getElapsedTime();
            if (listener != null) {
                listener.onNativeBatchLoaded(ads, posId, duration);
            }
        }

        // report is true only for results of a fresh load, so cached deliveries send no event.
        @Override
        public void onLoadFailed(AdError error, String posId, boolean report) {
            AdBatch batch = getNativeBatch(posId);
            NativeListener listener = nativeListeners.get(posId);
            long duration = batch == null ? 0 : batch.getElapsedTime();
            if (report) {
                reportNativeLoadFailure(error, posId, duration);
            }
            if (listener != null) {
                listener.onNativeLoadFailed(error, posId, duration);
            }

        }

        @Override
        public void onAdLoaded(NativeAdResponse ad, String posId, boolean report) {
            AdBatch batch = getNativeBatch(posId);
            NativeListener listener = nativeListeners.get(posId);
            long duration = batch == null ? 0 : batch.getElapsedTime();
            if (report) {
                reportNativeLoad(ad, posId, duration);
            }
            if (listener != null) {
                listener.onNativeLoaded(ad, posId, duration);
            }
        }
    };

    /**
     * A negative container id for the slot means no event is sent. Each known result-page slot
     * adds its feature as from-source and card_ad or middle_ad as style. The two boost slots take
     * their source from BoosterResultGuide and set no style, and any other slot sends with neither
     * tag. ad must be non-null.
     */
    public static void reportNativeLoad(NativeAdResponse ad, String slot, long duration) {
        final int id = AdEventBuilder.containerIdFor(slot);
        if (id < 0) {
            return;
        }

        AdEventBuilder builder = AdEventBuilder.adRequestResultWithDuration(
                LauncherApp.getContext(), id, ad.getAdSource(), duration);
        if ("LAUP-BoosterCleanRes-Native-0005".equals(slot)) {
            builder.setFromSource("booster");
            builder.setStyle("card_ad");
        } else if ("LAUP-BoosterCleanRes-Mid-Native-0006".equals(slot)) {
            builder.setFromSource("booster");
            builder.setStyle("middle_ad");
        } else if ("LAUP-NotiCleanRes-Native-0014".equals(slot)) {
            builder.setFromSource("notify_cleaner");
            builder.setStyle("card_ad");
        } else if ("LAUP-NotiCleanRes-Mid-Native-0015".equals(slot)) {
            builder.setFromSource("notify_cleaner");
            builder.setStyle("middle_ad");
        } else if ("LAUP-CleanRes-Native-0011".equals(slot)) {
            builder.setFromSource("junk_cleaner");
            builder.setStyle("card_ad");
        } else if ("LAUP-CleanRes-Mid-Native-0012".equals(slot)) {
            builder.setFromSource("junk_cleaner");
            builder.setStyle("middle_ad");
        } else if ("LAUP-CPUCooCleanRes-Native-0017".equals(slot)) {
            builder.setFromSource("cpu_cooler");
            builder.setStyle("card_ad");
        } else if ("LAUP-CPUCooCleanRes-Mid-Native-0018".equals(slot)) {
            builder.setFromSource("cpu_cooler");
            builder.setStyle("middle_ad");
        } else if ("LAUP-BatteryCleanRes-Native-0008".equals(slot)) {
            builder.setFromSource("battery_cleaner");
            builder.setStyle("card_ad");
        } else if ("LAUP-BatteryCleanRes-Mid-Native-0009".equals(slot)) {
            builder.setFromSource("battery_cleaner");
            builder.setStyle("middle_ad");
        } else if("LAUP-BoostIcon-Native-0001".equals(slot) || "LAUP-BoosterNotiRes-Native-0022".equals(slot)) {
            builder.setFromSource(BoosterResultGuide.getResultSourceName());
        }

        builder.send();
    }

    /**
     * Uses the same slot tagging as reportNativeLoad, but the event carries the error's detail and
     * code instead of the ad source. error must be non-null.
     */
    public static void reportNativeLoadFailure(AdError error, String slot, long duration) {
        final int id = AdEventBuilder.containerIdFor(slot);
        if (id < 0){
            return;
        }

        AdEventBuilder builder = AdEventBuilder.adRequestResultCodes(
                LauncherApp.getContext(), id, duration, error.detail, error.code);

        if ("LAUP-BoosterCleanRes-Native-0005".equals(slot)) {
            builder.setFromSource("booster");
            builder.setStyle("card_ad");
        } else if ("LAUP-BoosterCleanRes-Mid-Native-0006".equals(slot)) {
            builder.setFromSource("booster");
            builder.setStyle("middle_ad");
        } else if ("LAUP-NotiCleanRes-Native-0014".equals(slot)) {
            builder.setFromSource("notify_cleaner");
            builder.setStyle("card_ad");
        } else if ("LAUP-NotiCleanRes-Mid-Native-0015".equals(slot)) {
            builder.setFromSource("notify_cleaner");
            builder.setStyle("middle_ad");
        } else if ("LAUP-CleanRes-Native-0011".equals(slot)) {
            builder.setFromSource("junk_cleaner");
            builder.setStyle("card_ad");
        } else if ("LAUP-CleanRes-Mid-Native-0012".equals(slot)) {
            builder.setFromSource("junk_cleaner");
            builder.setStyle("middle_ad");
        } else if ("LAUP-CPUCooCleanRes-Native-0017".equals(slot)) {
            builder.setFromSource("cpu_cooler");
            builder.setStyle("card_ad");
        } else if ("LAUP-CPUCooCleanRes-Mid-Native-0018".equals(slot)) {
            builder.setFromSource("cpu_cooler");
            builder.setStyle("middle_ad");
        } else if ("LAUP-BatteryCleanRes-Native-0008".equals(slot)) {
            builder.setFromSource("battery_cleaner");
            builder.setStyle("card_ad");
        } else if ("LAUP-BatteryCleanRes-Mid-Native-0009".equals(slot)) {
            builder.setFromSource("battery_cleaner");
            builder.setStyle("middle_ad");
        } else if("LAUP-BoostIcon-Native-0001".equals(slot) || "LAUP-BoosterNotiRes-Native-0022".equals(slot)){
            builder.setFromSource(BoosterResultGuide.getResultSourceName());
        }

        builder.send();
    }

    /**
     * Base listener with no-op defaults. onNativeLoaded and onNativeBatchLoaded forward to
     * onNativeReady and onNativeBatchReady, so a subclass that overrides the full callbacks
     * bypasses those simpler hooks.
     */
    public static class NativeListener {
        public void onNativeLoaded(NativeAdResponse ad, String posId, long duration) {
            onNativeReady(ad);
        }

        public void onNativeBatchLoaded(List<NativeAdResponse> ads, String posId, long duration) {
            onNativeBatchReady(ads);
        }

        public void onNativeBatchReady(List<NativeAdResponse> ads) {
        }

        public void onNativeLoadFailed(AdError error, String posId, long duration) {
        }

        public void onNativeReady(NativeAdResponse ad) {
        }
    }

    /**
     * Delegates to AdRequest.isAdValid, and returns false when no request exists for the slot.
     */
    public boolean isInterstitialReady(String posId) {
        AdRequest request = getInterstitialRequest(posId);
        return request != null && request.isAdValid();
    }

    public AdHolder getInterstitialAd(String posId) {
        AdRequest request = getInterstitialRequest(posId);
        return request != null ? request.getAd() : null;
    }

    public boolean requestInterstitial(String posId) {
        return requestInterstitialAds(posId, null);
    }

    /**
     * Like requestNativeAds, this reuses the slot's request and replaces its listener and
     * userData. The load uses the context from LauncherApp.
     */
    public boolean requestInterstitialAds(String posId, Object userData) {
        AdRequest request = getInterstitialRequest(posId);
        if (request == null) {
            request = new AdRequest(posId);
            interstitialRequests.put(posId, request);
        }
        request.setListener(requestListener);
        request.setUserData(userData);
        return request.load(LauncherApp.getContext());
    }

    public void setInterstitialListener(InterstitialListener listener, String posId) {
        interstitialListeners.put(posId, listener);
    }

    public AdRequest getInterstitialRequest(String posId) {
        return interstitialRequests.get(posId);
    }

    /**
     * Shared by all interstitial requests. Like batchListener, it looks up the app listener for
     * the slot when the result arrives and sends an event only when report is true.
     */
    private AdRequest.AdRequestListener requestListener = new AdRequest.AdRequestListener() {

        @Override
        public void onAdResult(AdHolder ad, String posId, boolean report) {
            AdRequest request = getInterstitialRequest(posId);
            // Duration is 0 when no request exists and -1 when timing is incomplete.
            long duration = request == null ? 0 : request.getLoadDuration();
            if (report) {
                reportInterstitialLoad(ad, posId, duration);
            }
            InterstitialListener listener = interstitialListeners.get(posId);
            if (listener != null) {
                listener.onInterstitialLoaded(ad, posId, duration);
            }
        }

        // A failed load reaches apps as onSlotLoaded carrying the error code.
        @Override
        public void onSlotResult(String code, String posId, boolean report) {
            AdRequest request = getInterstitialRequest(posId);
            long duration = request == null ? 0 : request.getLoadDuration();
            if (report) {
                reportSlotLoad(code, posId, duration);
            }
            InterstitialListener listener = interstitialListeners.get(posId);
            if (listener != null) {
                listener.onSlotLoaded(code, posId, duration);
            }
        }
    };

    /**
     * Base class with no-op defaults; onInterstitialLoaded forwards to onInterstitialReady.
     */
    public static class InterstitialListener {
        public void onInterstitialLoaded(AdHolder ad, String posId, long duration) {
            onInterstitialReady(ad);
        }

        public void onSlotLoaded(String code, String posId, long duration) {
        }

        public void onInterstitialReady(AdHolder ad) {
        }
    }

    /**
     * Failure event for an interstitial slot: only the code is passed, with no detail text. Each
     * of the five interstitial slots is tagged with its feature source and the interstitial style.
     */
    private void reportSlotLoad(String code, String posId, long duration) {
        final int id = AdEventBuilder.containerIdFor(posId);
        if (id < 0){
            return;
        }
        AdEventBuilder builder = AdEventBuilder.adRequestResultCodes(
                LauncherApp.getContext(), id, duration, "", code);

        if ("LAUP-BoosterCleanRes-Inter-0007".equals(posId)) {
            builder.setFromSource("booster");
            builder.setStyle("interstitial");
        } else if ("LAUP-NotiCleanRes-Inter-0016".equals(posId)) {
            builder.setFromSource("notify_cleaner");
            builder.setStyle("interstitial");
        } else if ("LAUP-CleanRes-Inter-0013".equals(posId)) {
            builder.setFromSource("junk_cleaner");
            builder.setStyle("interstitial");
        } else if ("LAUP-CPUCooCleanRes-Inter-0019".equals(posId)) {
            builder.setFromSource("cpu_cooler");
            builder.setStyle("interstitial");
        } else if ("LAUP-BatteryCleanRes-Inter-0010".equals(posId)) {
            builder.setFromSource("battery_cleaner");
            builder.setStyle("interstitial");
        }

        builder.send();
    }

    /**
     * Uses the ad result's source type as the model field, so ad and its result must be non-null.
     */
    private void reportInterstitialLoad(AdHolder ad, String posId, long duration) {
        final int id = AdEventBuilder.containerIdFor(posId);
        if (id < 0) {
            return;
        }
        String admodel = String.valueOf(ad.getResult().getSourceType());
        AdEventBuilder builder = AdEventBuilder.adRequestResultWithDuration(
                LauncherApp.getContext(), id, admodel, duration);

        if ("LAUP-BoosterCleanRes-Inter-0007".equals(posId)) {
            builder.setFromSource("booster");
            builder.setStyle("interstitial");
        } else if ("LAUP-NotiCleanRes-Inter-0016".equals(posId)) {
            builder.setFromSource("notify_cleaner");
            builder.setStyle("interstitial");
        } else if ("LAUP-CleanRes-Inter-0013".equals(posId)) {
            builder.setFromSource("junk_cleaner");
            builder.setStyle("interstitial");
        } else if ("LAUP-CPUCooCleanRes-Inter-0019".equals(posId)) {
            builder.setFromSource("cpu_cooler");
            builder.setStyle("interstitial");
        } else if ("LAUP-BatteryCleanRes-Inter-0010".equals(posId)) {
            builder.setFromSource("battery_cleaner");
            builder.setStyle("interstitial");
        }

        builder.send();
    }

}
