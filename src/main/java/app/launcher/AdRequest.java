/*
 * Manages one interstitial ad per slot. load reuses an ad that is still usable and does nothing
 * while one is loading. Otherwise it releases the old holder and builds a fresh one through
 * AdRequestFactory. The holder's outcome arrives at an inner InterstitialAdListener, which stamps
 * the end time and forwards the result to the single AdRequestListener with report true. Cached
 * answers go out with report false.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

public class AdRequest {

    private String posId;
    private Object userData;
    private AdHolder ad;
    private AdRequestListener listener;

    public AdRequest(String posId) {
        this.posId = posId;
    }

    public void setListener(AdRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when a new holder was built and refreshed. A usable ad returns early
     * before the timers reset, and an ad that is loading blocks replacement.
     */
    public boolean load(Context context) {

        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        if (isAdValid()) {
            if (listener != null) {
                listener.onAdResult(ad, posId, false);
            }
            return false;
        }

        endTime = 0;
        startTime = 0;
        if (isAdLoading()) {
            return false;
        }
        // The old holder is released and its loader cleared before it is replaced. Both steps
        // detach the listener first so the holder cannot call back into this request.
        destroyAd(ad);
        releaseAd();

        startTime = SystemClock.elapsedRealtime();
        ad = AdRequestFactory.createInterstitialAd(context, posId);
        if (ad == null) {
            return false;
        }
        // The listener is attached before refresh so the result reaches adListener.
        ad.setListener(adListener);
        ad.refresh();
        return true;
    }

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns -1 unless both times are set and end follows start. For example, 2000 and 2600 give
     * 600.
     */
    public long getLoadDuration() {
        final long start = getStartTime();
        final long end = getEndTime();
        if (start <= 0 || end <= 0) {
            return -1;
        }
        if (end <= start) {
            return -1;
        }
        return end - start;
    }

    public AdHolder getAd() {
        return isAdValid() ? ad : null;
    }

    public boolean isAdValid() {
        return isValid(ad);
    }

    public static void destroyAd(AdHolder ad) {
        if (ad != null) {
            ad.setListener((InterstitialAdListener) null);
            ad.release();
        }

    }

    private void releaseAd() {
        if (ad != null) {
            ad.setListener((InterstitialAdListener) null);
            ad.clearLoader();
        }
    }

    public static boolean isValid(AdHolder ad) {
        return ad != null
                && !ad.isLoaded()
                && !ad.isReadyToShow()
                && !ad.isAvailable();
    }

    private boolean isAdLoading(){
        return ad != null && ad.isLoading();
    }

    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onLoaded(AdHolder ad) {
            endTime = SystemClock.elapsedRealtime();

            // Stores the delivered holder before notifying, so the listener and later calls work
            // with the same object.
            AdRequest.this.ad = ad;
            if (listener != null) {
                listener.onAdResult(AdRequest.this.ad, posId, true);
            }
        }

        @Override
        public void onFailed(AdError error) {
            endTime = SystemClock.elapsedRealtime();

            if (listener != null) {
                listener.onSlotResult(error.code, posId, true);
            }
        }

    };

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public interface AdRequestListener {
        void onAdResult(AdHolder ad, String posId, boolean report);
        void onSlotResult(String code, String posId, boolean report);
    }

}
