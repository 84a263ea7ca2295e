/*
 * Loads a strategy's groups one after another. Each group goes to a fresh ParallelAdLoaderWorker
 * from createRequest. A success ends the load, while a failure cancels that worker and moves on to
 * the next group. When no group is left, the last error reaches the callback. Before starting, it
 * writes the server tag and a layout type into the shared RequestConfig, which the workers read.
 */
package app.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ParallelWorkerLoader<O extends AdOption> extends BaseWorker {
    protected Context context;
    protected String placementId;
    protected String adUnitId;
    protected O adOption;
    private RequestConfig request;
    private List<List<AdData>> groups;
    private int groupIndex;
    private ParallelAdLoaderWorker currentWorker;
    private boolean loading;
    private LoaderCallback callback;

    public ParallelWorkerLoader(Context context, O adOption, RequestConfig requestConfig) {
        this.context = context;
        this.placementId = requestConfig.placementKey;
        this.adUnitId = requestConfig.adUnitKey;
        this.adOption = adOption;

        groups = new ArrayList<>(5);
        this.request = requestConfig;
    }

    public void load(StrategyResult adInfo) {
        if (isLoading()) {
            return;
        }

        // A missing strategy or a strategy with no groups fails at once with
        // NETWORK_INVALID_PARAMETER.
        if (adInfo == null || adInfo.getGroups() == null || adInfo.getGroups().isEmpty()) {
            if (callback != null) {
                callback.onFailure(AdError.NETWORK_INVALID_PARAMETER);
                callback = null;
            }
            return;
        }

        request.serverTag = adInfo.getServerTag();

        groups.clear();
        groups.addAll(adInfo.getGroups());

        computeLayout();

        groupIndex = 0;
        loadGroup(0);
    }

    private void onWorkerFailed(AdError error) {
        if (currentWorker != null) {
            currentWorker.cancel();
        }

        // For example, with three groups, a failure in group 0 loads group 1, and a failure in
        // group 2 ends the load with that failure's error.
        groupIndex++;
        int count = groups.size();
        if (count > groupIndex) {
            loadGroup(groupIndex);
        } else {
            loading = false;
            if (callback != null) {
                callback.onFailure(error);
                callback = null;
            }
        }
    }

    private void loadGroup(int index) {
        List<AdData> adGroup = groups.get(index);

        // Tells the worker which group comes next. With three groups, index 0 sets 1 and index 2
        // sets -1. The worker turns this value into its fallback cache weight.
        if (groups.size() > index + 1) {
            request.nextGroupIndex = index + 1;
        } else {
            request.nextGroupIndex = -1;
        }

        currentWorker = createRequest(context, request, adOption);
        // The callback is set before load because the worker can answer synchronously, for example
        // on a cache hit for its first source.
        currentWorker.setCallback(new LoaderCallback() {
            @Override
            public void onSuccess(LoadedAdResult resp) {
                loading = false;

                if (callback != null) {
                    callback.onSuccess(resp);
                    callback = null;
                }
            }

            @Override
            public void onFailure(AdError error) {
                onWorkerFailed(error);
            }
        });

        loading = true;
        currentWorker.load(adGroup);
    }

    public abstract ParallelAdLoaderWorker createRequest(Context context, RequestConfig request2, O adOption2);

    public void setCallback(LoaderCallback callback) {
        this.callback = callback;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Clears the callback before cancelling the worker, so neither a late success nor a move to
     * the next group can report to it.
     */
    public void cancel() {
        loading = false;
        callback = null;
        if (currentWorker != null) {
            currentWorker.cancel();
        }
    }

    /**
     * The layout type is 1 for a single group and 2 when any of several groups has more than one
     * source. It is 0 when several groups each hold one source. The worker arms its timeout only
     * for a non-zero layout.
     */
    private void computeLayout() {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        int groupCount = groups.size();
        if (groupCount == 1) {
            request.layoutType = 1;
        } else {
            for (int i = 0; i < groupCount; i++) {
                List<AdData> group = groups.get(i);
                if (group.size() > 1) {
                    request.layoutType = 2;
                    return;
                }
            }
            request.layoutType = 0;
        }
    }
}
