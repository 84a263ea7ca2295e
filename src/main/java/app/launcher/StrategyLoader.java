/*
 * Fetches the ad strategy for an ad unit from StrategyRepository on the bolts background executor
 * and reports it on the UI thread through a Listener. The background step turns the repository
 * result into a StrategyLoadResult with an error code and a fallback code. The continuation then
 * clears loading and calls either onSuccess or onFailure. cancel only drops the listener and the
 * flag; the task keeps running, but its result then reaches no listener.
 */
package app.launcher;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;


public class StrategyLoader {
    private Context context;
    private StrategyRepository repository;
    private boolean loading;
    private Listener callback;

    public StrategyLoader(Context context) {
        this.context = context;
        this.repository = StrategyRepository.getInstance();
    }

    public void setListener(Listener listener) {
        callback = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The repository lookup runs in the Callable passed to Task.BACKGROUND_EXECUTOR; the listener is called from the
     * continuation.
     */
    public void requestStrategy(final String adUnitId, final String abAdUnitId) {
        // Set before the task starts, so isLoading reports true immediately after this call.
        loading = true;
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                StrategyLoadResult result = new StrategyLoadResult();
                // The result starts as a failure. An exception or a null repository result
                // therefore leaves UPDATE_STRATEGY_FAIL with no fallback code.
                result.errorCode = AdError.UPDATE_STRATEGY_FAIL;
                try {
                    StrategyResult adInfo = repository.load(context, adUnitId, abAdUnitId);
                    if (adInfo != null) {
                        // An unsuccessful strategy keeps adInfo out of the result, so the listener
                        // gets onFailure with the fallback code, or the failure code when there is none.
                        if (adInfo.isSuccess()) {
                            result.adInfo = adInfo;
                            result.errorCode = AdError.RESULT_0K;
                        } else {
                            result.errorCode = AdError.UPDATE_STRATEGY_FAIL;
                        }

                        // A strategy without a fallback stores RESULT_0K, which the continuation
                        // treats as no fallback.
                        if (adInfo.fallback == null) {
                            result.fallbackCode = AdError.RESULT_0K;
                        } else {
                            result.fallbackCode = adInfo.fallback.getErrorCode();
                        }
                    }
                } catch (Exception e) {
                    result.errorCode = AdError.UPDATE_STRATEGY_FAIL;
                    Log.w("StrategyLoader", "Strategy load failed", e);
                }
                return result;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                // Cleared before the listener runs, so isLoading is already false inside the
                // listener.
                loading = false;
                if (task != null) {
                    StrategyLoadResult result = (StrategyLoadResult) task.getResult();
                    if (result != null) {
                        if (result.adInfo != null) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                // A fallback code that is set and is not RESULT_0K takes
                                // precedence. A null or RESULT_0K fallback leaves the error code
                                // to be reported.
                                callback.onFailure(result.fallbackCode != null && result.fallbackCode != AdError.RESULT_0K
                                        ? result.fallbackCode : result.errorCode);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(AdError.UPDATE_STRATEGY_FAIL);
                        }
                    }
                }
                // The continuation's return value is unused, since makeVoid discards it.
                return false;
            }
        }, Task.UI_THREAD_EXECUTOR).makeVoid();
    }

    /**
     * The background task is not stopped. Its result simply finds no listener when it arrives.
     */
    public void cancel() {
        loading = false;
        callback = null;
    }

    public interface Listener {
        void onSuccess(StrategyLoadResult response);

        void onFailure(AdError error);
    }
}
