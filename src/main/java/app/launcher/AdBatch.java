/*
 * Caches native ad responses for one slot and passes them to a single AdBatchListener. Every read
 * (isReady, hasAtLeast, getAds, getAllAds, getAdCount) first prunes and destroys invalid ads, so
 * counts include only usable ones. loadAds answers from the cache when it holds enough ads.
 * Otherwise it asks a loader for the shortfall, and the loader reports back through the AdCallback
 * methods, which append the new ads and notify the listener. startTime and endTime bracket each
 * fresh load, so getElapsedTime can give its duration.
 */
package app.launcher;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdBatch implements AdCallback {

    private String posId;
    /**
     * Within this class, entries leave only through removeExpiredAds, which also destroys them.
     */
    private List<NativeAdResponse> ads = new ArrayList<>();
    private AdBatchListener listener;
    private Object userData;

    AdBatch(String posId) {
        this.posId = posId;
    }

    public boolean isReady() {
        return hasAtLeast(1);
    }

    /**
     * Prunes invalid ads before counting, so the answer can shrink between calls as ads expire or
     * are impressed. A num of zero or less always yields true.
     */
    public boolean hasAtLeast(int num) {
        removeExpiredAds();

        return ads != null && ads.size() >= num;
    }

    public NativeAdResponse getFirstAd() {
        return isReady() ? ads.get(0) : null;
    }


    /**
     * Returns the first num ads in cache order as a new list, or null when fewer than num valid
     * ads are held. The ads are not removed from the cache.
     */
    public List<NativeAdResponse> getAds(int num) {
        if (!hasAtLeast(num)) {
            return null;
        }
        List<NativeAdResponse> list = new ArrayList<>();
        int index = 0;
        while (index < num && index < ads.size()) {
            NativeAdResponse ad = ads.get(index);
            list.add(ad);
            index++;
        }
        return list;
    }

    /**
     * Returns the batch's own list rather than a copy, so a caller's changes alter the cache.
     */
    public List<NativeAdResponse> getAllAds() {
        removeExpiredAds();
        return ads;
    }

    public int getAdCount() {
        List<NativeAdResponse> ads = getAllAds();
        return ads == null ? 0 : ads.size();
    }

    /**
     * Uses the iterator's remove so the list can be edited while it is walked. Each dropped ad is
     * detached and destroyed through attachAdView with no view.
     */
    public void removeExpiredAds() {
        if (ads == null || ads.size() < 1) {
            return;
        }

        Iterator<NativeAdResponse> iterator = ads.iterator();
        while (iterator.hasNext()) {
            NativeAdResponse ad = iterator.next();
            if (!isAdValid(ad)) {
                attachAdView(ad, null);
                iterator.remove();
            }
        }
    }

    /**
     * Returns true only when a new load was started. Example: with one valid ad cached and num of
     * 3, the cache check fails and the loader is asked for 3 - 1 = 2 ads.
     */
    public boolean loadAds(String posId, int num) {
        // With enough cached ads, they are delivered at once with report false, so AdManager sends
        // no analytics event, and no load starts.
        if (hasAtLeast(num)) {
            if (listener != null) {
                if (num == 1) {
                    listener.onAdLoaded(getFirstAd(), this.posId, false);
                } else {
                    listener.onBatchLoaded(getAds(num), this.posId, false);
                }
            }
            return false;
        }

        endTime = 0;
        startTime = 0;
        // A loader that is still fetching means a request is already in flight, so no second one
        // is started.
        if (isLoaderReady()) {
            return false;
        }
        // Detaches and cancels whatever the loaders still hold before the new request is issued.
        cancelLoaders();

        startTime = SystemClock.elapsedRealtime();
        // The loader gets the posId argument, while listener callbacks use the posId fixed at
        // construction.
        boolean succ = loadWithLoader(posId, num - getAdCount());
        // requestCount stores the full num, not the shortfall, so onAdsLoaded can hand back num
        // ads drawn from both old and new entries.
        requestCount = num;
        return succ;
    }

    private SingleAdLoader singleLoader;
    private NullAdLoader multiLoader;

    /**
     * Picks the loader by count: one ad goes to SingleAdLoader and more go to NullAdLoader. Each
     * loader is created on first use and reused afterwards. A num below 1 starts nothing and
     * returns false.
     */
    boolean loadWithLoader(String posId, int num) {
        if (num < 1) {
            return false;
        }
        if (num == 1) {
            if (singleLoader == null) {
                singleLoader = new SingleAdLoader(this);
            }
            return singleLoader.loadAd(posId, 1);
        } else {
            if (multiLoader == null) {
                multiLoader = new NullAdLoader(this);
            }
            return multiLoader.loadAd(posId, num);
        }
    }

    /**
     * An ad is usable only while it is non-null and not destroyed, recycled, already impressed or
     * expired.
     */
    public static boolean isAdValid(NativeAdResponse ad) {
        return ad != null
                && !ad.isDestroyed()
                && !ad.isRecycled()
                && !ad.isImpressed()
                && !ad.isExpired();
    }

    /**
     * Number of ads the latest loadAds call asked for. It decides whether onAdsLoaded notifies
     * with a single ad or with a list.
     */
    private int requestCount;

    /**
     * Prunes first so stale entries are not delivered with fresh ones. A null list leaves the
     * batch unchanged and notifies no one. If fewer than requestCount valid ads are held, the
     * whole cached list is delivered instead of null.
     */
    @Override
    public void onAdsLoaded(List<NativeAdResponse> loadedAds) {
        removeExpiredAds();
        if (loadedAds != null) {
            ads.addAll(loadedAds);
            endTime = SystemClock.elapsedRealtime();

            if (listener != null) {
                if (requestCount == 1) {
                    listener.onAdLoaded(getFirstAd(), posId, true);
                } else {
                    List<NativeAdResponse> requestAds = getAds(requestCount);
                    if (requestAds == null) {
                        requestAds = ads;
                    }
                    listener.onBatchLoaded(requestAds, posId, true);
                }
            }
        }
    }

    /**
     * Failure path from the loader: it records the end time and passes the error on with report
     * true.
     */
    @Override
    public void onAdLoaded(AdError error) {
        removeExpiredAds();
        endTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onLoadFailed(error, posId, true);
        }
    }

    /**
     * True while either loader is still fetching.
     */
    private boolean isLoaderReady() {
        return (singleLoader != null && singleLoader.isReady())
                || (multiLoader != null && multiLoader.isReady());
    }

    private void cancelLoaders() {
        if (singleLoader != null) {
            singleLoader.release();
        }
        if (multiLoader != null) {
            multiLoader.release();
        }
    }

    public void setListener(AdBatchListener listener) {
        this.listener = listener;
    }

    interface AdBatchListener {

        void onBatchLoaded(List<NativeAdResponse> ads, String posId, boolean report);

        void onLoadFailed(AdError error, String posId, boolean report);

        void onAdLoaded(NativeAdResponse ad, String posId, boolean report);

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
     * Returns -1 unless both timestamps are set and end is after start. For example, start 1000
     * and end 1450 of elapsedRealtime give 450 ms.
     */
    public long getElapsedTime() {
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

    /**
     * ad must be non-null. The content view is made visible only when the ad has text; otherwise
     * its visibility is left as it was.
     */
    public static void bindAdViews(NativeAdResponse ad, TextView title, TextView content, TextView btn) {

        if (title != null) {
            title.setText(ad.getTitle());
        }

        String desc = ad.getText();
        if (content != null && !TextUtils.isEmpty(desc)) {
            content.setVisibility(View.VISIBLE);
            content.setText(desc);
        }

        if (btn != null) {
            btn.setText(ad.getCallToAction());
        }
    }

    /**
     * Clears the ad's event listener, unregisters the view if one is given, then destroys the ad.
     * A null ad is ignored.
     */
    public static void attachAdView(NativeAdResponse ad, View adView) {
        if (ad != null) {
            ad.setEventListener((NativeAdEventListener) null);
            if (adView != null) {
                ad.unregisterView(adView);
            }
            ad.destroy();
        }
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
