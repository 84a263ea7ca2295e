/*
 * Loads the video list page by page through CallShowApi and reports which items have been on
 * screen. startFrom is the cursor sent with each request and changes only through onPageLoaded or
 * resetPaging. Unless onPageLoaded is called with the cursor passed to showVideos, the next
 * request repeats the same page. Exposure reporting walks the visible grid range, records each new
 * id in the caller's map, and sends the new ids as one comma-separated report.
 */
package app.launcher;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class VideoListPresenterImpl implements VideoListContract.ListPresenter {

    private Context context;
    private VideoListContract.ListView2 view;
    /**
     * Grows by pageSize for each loaded page and shrinks by one page for each failed or empty
     * load.
     */
    private int loadedCount = 0;
    private int pageSize = 10;
    private long startFrom;

    public VideoListPresenterImpl(Context context, VideoListContract.ListView2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void resetPaging() {
        loadedCount = 0;
        startFrom = 0;
    }

    @Override
    public void onPageLoaded(int pageCount, long startFrom) {
        // Advances by pageSize rather than by the pageCount argument.
        loadedCount += pageSize;
        this.startFrom = startFrom;
    }

    @Override
    public void loadNextPage() {
        requestVideos();
    }

    private void requestVideos() {
        // Without a context no request is made, and the view gets no callback.
        if (context == null) {
            return;
        }
        PageRequest request = new PageRequest();
        request.pageCount = pageSize;
        request.startFrom = startFrom;
        CallShowApi.getInstance(context).loadVideoList(new LoadCallback<VideoListPage>() {

            @Override
            public void onSuccess(LoadResult<VideoListPage> result) {
                // A missing or empty page calls setLoadEnd(false) and rolls back one page.
                if (result == null || result.data == null || result.data.dataList == null
                        || result.data.dataList.size() <= 0) {
                    view.setLoadEnd(false);
                    rollbackPage();
                } else {
                    List<VideoInfo> dataList = result.data.dataList;
                    // Reads the presenter's cursor when the callback runs, so only a load from
                    // cursor 0 gets the placeholder row.
                    if (startFrom == 0) {
                        // placeholder item shown at the top of the first page
                        VideoInfo placeholderInfo = new VideoInfo();
                        placeholderInfo.id = -1;
                        // Inserted at index 0, which shifts every returned item down by one
                        // position.
                        dataList.add(0, placeholderInfo);
                    }
                    view.showVideos(dataList, result.data.end, result.data.startFrom);
                }
            }

            @Override
            public void onFailure(LoadResult<VideoListPage> result) {
                // A failure takes the end flag from the response when one is present, and
                // otherwise ends loading with true.
                if (result != null && result.data != null) {
                    view.setLoadEnd(result.data.end);
                } else {
                    view.setLoadEnd(true);
                }
                rollbackPage();
            }
        }, request);
    }

    private void rollbackPage() {
        // Never goes below zero; for example, 10 becomes 0, and 0 stays 0.
        if (loadedCount > 0) {
            loadedCount -= pageSize;
        }
    }

    @Override
    public void reportExposure(RecyclerView recyclerView, SparseIntArray exposureIds,
            VideoListAdapter adapter) {
        collectExposure(recyclerView, exposureIds, adapter);
    }

    private void collectExposure(RecyclerView recyclerView, SparseIntArray exposureIds,
            VideoListAdapter mAdapter) {
        StaggeredGridLayoutManager gridManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        // One slot per span, filled with that column's position.
        int[] visibleInfoArray = new int[gridManager.getSpanCount()];

        gridManager.findLastVisibleItemPositions(visibleInfoArray);
        // Only grids with at least two spans are reported.
        if (visibleInfoArray.length <= 1) {
            return;
        }
        // The minimum of the first positions and the maximum of the last positions give the whole
        // visible range. For example, first {3,4} and last {8,9} give 3 to 9.
        int firstPos = minPosition(gridManager.findFirstVisibleItemPositions(visibleInfoArray));
        int lastPos = maxPosition(gridManager.findLastVisibleItemPositions(visibleInfoArray));
        // A value of -1 means no span has a visible item.
        if (firstPos < 0 || lastPos < 0 || lastPos < firstPos) {
            return;
        }
        boolean first = true;
        // Sized for about ten characters per id, plus one.
        StringBuilder builder = new StringBuilder((lastPos - firstPos + 1) * 10 + 1);
        for (int pos = firstPos; pos <= lastPos; pos++) {
            VideoInfo info = mAdapter.getItem(pos);
            // Skips null rows, ids already in the map, and the -1 placeholder. An item reported
            // once is not reported again while the caller keeps the same map.
            if (info == null || exposureIds.indexOfKey(info.id) >= 0 || info.id == -1) {
                continue;
            }
            exposureIds.put(info.id, pos);
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }
            builder.append(info.id);
        }
        // If no new id was found, no report is sent.
        if (builder.length() > 0) {
            ReportStats.reportGroupId(builder.toString());
        }
    }

    /**
     * Ignores negative entries and returns -1 when all of them are negative. For example, {-1,5,2}
     * gives 2.
     */
    static int minPosition(int[] positions) {
        int min = -1;
        for (int p : positions) {
            if (p >= 0 && (min < 0 || p < min)) {
                min = p;
            }
        }
        return min;
    }

    /**
     * Negative entries never beat the starting -1, so {-1,-1} gives -1 and {4,-1,7} gives 7.
     */
    static int maxPosition(int[] positions) {
        int max = -1;
        for (int p : positions) {
            if (p > max) {
                max = p;
            }
        }
        return max;
    }
}
