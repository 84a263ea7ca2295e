/*
 * Chained setters collect a URL and its source tags, and setResultListener copies them onto the
 * checker and runs it on TaskExecutor. The listener gets exactly one callback per call: an
 * immediate error, a cached verdict, a fresh verdict or an error from the worker. Verdicts sit in
 * a cache shared by every builder and keyed by URL alone, so the source tags never affect a cache
 * hit.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * Builds and sends one URL check. Setting the result listener sends it: a verdict already known
 * for the URL is answered from memory unless the check is forced; otherwise the checker asks its
 * server off the main thread, and the answer comes back on the main thread.
 */
public class SearchRequestBuilder {

    /**
     * Holds the last verdict for up to 64 URLs and evicts the least recently used one. A forced
     * check overwrites the entry.
     */
    private static final LruCache<String, Integer> results = new LruCache<>(64);
    /**
     * Bound to the main looper, so both result and error callbacks run on the main thread
     * whichever worker ran the check.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaseUrlCheckTask checker;
    private String url;
    private String source;
    private String subSource;
    private String sourceType;
    private String sourceDetail;
    private boolean forceCheck;

    public static SearchRequestBuilder of(Context context) {
        return new SearchRequestBuilder();
    }

    public SearchRequestBuilder setUrlChecker(BaseUrlCheckTask checker) {
        this.checker = checker;
        return this;
    }

    public SearchRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public SearchRequestBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public SearchRequestBuilder setSubSource(String subSource) {
        this.subSource = subSource;
        return this;
    }

    public SearchRequestBuilder setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public SearchRequestBuilder setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
        return this;
    }

    public SearchRequestBuilder setForceCheck(boolean forceCheck) {
        this.forceCheck = forceCheck;
        return this;
    }

    public void setResultListener(final UrlCheckListener listener) {
        final String target = url;
        // With no checker or no URL, onError fires at once on the caller's thread, with a null
        // argument when the URL was never set.
        if (checker == null || target == null) {
            listener.onError(target);
            return;
        }
        Integer known = results.get(target);
        // The third argument of onResult is true only for a cached answer. A forced check ignores
        // the cached verdict here but still stores its new one below.
        if (known != null && !forceCheck) {
            listener.onResult(target, known, true);
            return;
        }
        // The request travels on the checker object itself: its fields are set here, before the
        // task is queued, and check() reads them on the worker thread.
        checker.url = target;
        checker.source = source;
        checker.subSource = subSource;
        checker.sourceType = sourceType;
        checker.sourceDetail = sourceDetail;
        checker.forceCheck = forceCheck;
        final BaseUrlCheckTask task = checker;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final int result = task.check();
                    // Cached before the result is posted, so a later unforced request for the same
                    // URL is answered from memory even before this listener hears back.
                    results.put(target, result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(target, result, false);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from check() becomes onError. Nothing is cached, so the next
                    // request for this URL asks the server again.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(target);
                        }
                    });
                }
            }
        });
    }
}
