/*
 * Loads one group of ad sources at the same time and settles on one result. The first listed
 * source has priority, and a cached ad for it is returned at once. Otherwise every source without
 * a cache entry is dispatched through AdRequestDispatcher, and each success is stored in the cache
 * from cacheStore. The finished and timedOut flags, the pending counter and the sorted failure
 * weights decide whether a success is delivered early, a cached ad of the current weight is taken,
 * or finish picks from the cache. The callback fires at most once and is then cleared.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ParallelAdLoaderWorker<O extends AdOption> extends BaseWorker {
    protected Context context;
    protected String placementId;
    protected String adUnitId;
    protected O adOption;
    private RequestConfig requestConfig;
    /**
     * Weights of candidates that failed, kept in ascending order by addPriority.
     */
    private List<Integer> priorities = new ArrayList<>();
    private List<AdData> pendingItems;
    private List<CandidateItem> sortedItems;
    private LoaderCallback callback;
    /**
     * Number of dispatched requests that have not answered yet.
     */
    private AtomicInteger pendingCount;
    private boolean loading;
    private boolean finished;
    private boolean timedOut;
    /**
     * The timer runs on the main looper. When it fires, it marks timedOut and settles the load
     * from whatever is cached by then.
     */
    private ParallelAdLoaderWorker<O>.TimeoutHandler timeoutHandler = new TimeoutHandler();
    private String currentKey;
    private int currentWeight;
    private int fallbackWeight;

    public ParallelAdLoaderWorker(Context context, O adOption, RequestConfig requestConfig) {
        this.context = context;
        this.placementId = requestConfig.placementKey;
        this.adUnitId = requestConfig.adUnitKey;
        this.adOption = adOption;
        this.requestConfig = requestConfig;

        pendingItems = new ArrayList<>(5);
        sortedItems = new ArrayList<>(5);
    }

    public void load(List<AdData> adUnits) {
        if (isLoading()) {
            Log.d("Stark.AbstractParallelAdLoderWorker", "load() just called for once");
            return;
        }

        if (adUnits == null || adUnits.isEmpty()) {
            if (callback != null) {
                callback.onFailure(AdError.NETWORK_INVALID_PARAMETER);
                callback = null;
            }
            return;
        }

        pendingItems.clear();
        pendingItems.addAll(adUnits);

        AdData firstItem = pendingItems.get(0);
        String priorityKey = firstItem.getKey();
        int priorityWeight = firstItem.getWeight();

        currentKey = priorityKey;
        currentWeight = priorityWeight;

        // Turns the next group's index into a cache weight. For example, index 1 gives 21 and
        // index 2 gives 41. A value of -1, which is set for the last group, leaves fallbackWeight
        // at -1, and finish then takes any cached ad.
        int groupIndex = requestConfig.nextGroupIndex;
        if (groupIndex > -1) {
            fallbackWeight = groupIndex * 20 + 1;
        } else {
            fallbackWeight = -1;
        }

        AdCache<LoadedAdResult> cache = cacheStore();
        LoadedAdResult response = cache.getEntry(adUnitId, priorityKey, priorityWeight);

        if (response != null) {
            finished = true;
            if (callback != null) {
                callback.onSuccess(response);
                callback = null;
            }
            return;
        }

        int itemCount = pendingItems.size();
        // Only sources without a cache entry for their key and weight become candidates and get
        // dispatched.
        for (int i = 0; i < itemCount; i++) {
            AdData item = pendingItems.get(i);
            String itemKey = item.getKey();
            int weight = item.getWeight();
            if (!cacheStore().hasEntry(adUnitId, itemKey, weight)) {
                CandidateItem candidate = new CandidateItem();
                candidate.item = item;
                candidate.weight = weight;
                candidate.key = itemKey;
                sortedItems.add(candidate);
            }
        }

        int concurrentCount = sortedItems.size();
        pendingCount = new AtomicInteger(concurrentCount);

        // currentKey and currentWeight now follow the first dispatched candidate rather than the
        // first listed item.
        currentKey = sortedItems.get(0).item.getKey();
        currentWeight = sortedItems.get(0).item.getWeight();

        long timeoutMs = requestConfig.timeoutMs;
        // The timeout is armed only when layoutType is above zero, that is, for a single group or
        // for a strategy with a multi-source group. In the other layout the worker waits for every
        // response.
        if (requestConfig.layoutType > 0) {
            timeoutHandler.sendEmptyMessageDelayed(0, timeoutMs);
        }
        // loading is set before any dispatch, so isLoading already reports true while the requests
        // start.
        loading = true;
        for (int i = 0; i < concurrentCount; i++) {
            final CandidateItem candidate = this.sortedItems.get(i);
            if (candidate != null) {
                loadItem(candidate);
            }
        }
    }

    private void loadItem(final CandidateItem candidate) {
        AdParams ad = createAd(requestConfig, candidate.item);
        // When createAd leaves the type unset, it is taken from the ad data.
        if (ad.adType == null) {
            ad.adType = candidate.item.getAdType();
        }
        AdRequestDispatcher.dispatch(context, ad, new AdResultListener() {
            @Override
            public void onSuccess(LoadedAdResult response) {
                onItemSuccess(candidate, response);
            }

            @Override
            public void onFailure(AdError error) {
                onItemFailure(candidate, error);
            }
        });
    }

    class TimeoutHandler extends Handler {
        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            timedOut = true;
            finish();
        }
    }

    public abstract AdParams createAd(RequestConfig requestConfig, AdData data);

    public abstract AdCache<LoadedAdResult> cacheStore();

    public void setCallback(LoaderCallback callback) {
        this.callback = callback;
    }

    private void onItemSuccess(CandidateItem candidate, LoadedAdResult response) {
        int count = pendingCount.decrementAndGet();

        // The response is cached before the finished check, so late answers still fill the cache
        // for later loads.
        cacheStore().putEntry(adUnitId, candidate.key, response);

        if (finished || timedOut) {
            return;
        }

        // Once the last pending request has answered, finish chooses among everything cached.
        if (count <= 0) {
            // 所有请求都已返回，从缓存取值
            finish();
        } else {
            // A success from a candidate other than the current one is delivered early only when
            // isRankAllowed agrees. Otherwise a cached ad of the current weight is taken if one
            // exists.
            if (!TextUtils.equals(candidate.key, currentKey)) {
                // 非优先队列
                if (isRankAllowed(candidate)) {
                    loading = false;
                    finished = true;
                    timeoutHandler.removeCallbacksAndMessages(null);
                    // What is delivered is whatever getAny returns for the ad unit, not
                    // necessarily this response. If getAny returns null, nothing is sent.
                    LoadedAdResult responseEx = cacheStore().getAny(adUnitId);
                    if (responseEx != null) {
                        if (callback != null) {
                            callback.onSuccess(responseEx);
                            callback = null;
                        }
                    }
                } else {
                    tryLoadCached();
                }
            } else {
                // 优先队列
                loading = false;
                finished = true;
                timeoutHandler.removeCallbacksAndMessages(null);
                LoadedAdResult responseEx = cacheStore().getAny(adUnitId);
                if (responseEx != null) {
                    if (callback != null) {
                        callback.onSuccess(responseEx);
                        callback = null;
                    }
                }
            }
        }
    }

    /**
     * Returns true and delivers when the cache holds an ad with the current weight.
     */
    private boolean tryLoadCached() {
        AdCache<LoadedAdResult> cache = cacheStore();
        LoadedAdResult response = cache.getByWeight(adUnitId, currentWeight);
        if (response != null) {
            loading = false;
            finished = true;
            timeoutHandler.removeCallbacksAndMessages(null);
            if (callback != null) {
                callback.onSuccess(response);
                callback = null;
            }
            return true;
        }
        return false;
    }

    private void onItemFailure(CandidateItem candidate, AdError error) {
        int count = pendingCount.decrementAndGet();

        // Unlike a success, a failure is ignored only once finished is set. After a timeout,
        // finish has already set that flag.
        if (finished) {
            return;
        }

        // The failed weight is recorded so that isRankAllowed can compare later successes against
        // it.
        addPriority(candidate.weight);

        boolean loaded = tryLoadCached();

        // When the last answer is a failure and no current-weight ad was cached, finish can still
        // find a fallback-weight or any cached ad. If it finds none, it reports NETWORK_NO_FILL.
        if (count <= 0 && !loaded) {
            finishWithFallback();
        }
    }

    private void finishWithFallback() {
        finish();
    }

    /**
     * Because priorities is ascending, the loop either stops at index 0 or finds nothing. The
     * result is true only when the smallest failed weight is at most the candidate's weight and
     * the candidate is first in sortedItems. For example, priorities [10, 30] with weight 20 gives
     * index 0, while weight 5 gives -1 and false.
     */
    private boolean isRankAllowed(CandidateItem sceneItem) {
        int priorityCount = priorities.size();
        int index = -1;
        if (priorityCount > 0) {
            for (int i = 0; i < priorityCount; i++) {
                if (priorities.get(i) <= sceneItem.weight) {
                    index = i;
                    break;
                }
            }
        }

        if (index == -1) {
            return false;
        }

        int sceneIndex = sortedItems.indexOf(sceneItem);
        return sceneIndex == index;
    }

    private void addPriority(Integer priority) {
        priorities.add(priority);
        Collections.sort(priorities);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Responses still in flight are cached after a cancel but deliver nothing, because finished is
     * set and the callback is gone.
     */
    public void cancel() {
        loading = false;
        finished = true;
        priorities.clear();
        callback = null;

        timeoutHandler.removeCallbacksAndMessages(null);
    }

    private void finish() {
        loading = false;
        finished = true;
        timeoutHandler.removeCallbacksAndMessages(null);
        AdCache<LoadedAdResult> cache = cacheStore();
        LoadedAdResult response = null;
        // A positive fallbackWeight restricts the pick to that weight. Otherwise any cached ad for
        // the unit is used.
        if (fallbackWeight > 0) {
            response = cache.getByWeight(adUnitId, fallbackWeight);
        } else {
            response = cache.getAny(adUnitId);
        }
        if (response != null) {
            if (callback != null) {
                callback.onSuccess(response);
                callback = null;
            }
        } else {
            if (callback != null) {
                callback.onFailure(AdError.NETWORK_NO_FILL);
                callback = null;
            }
        }
    }
}
