/*
 * Drives a featured video list in one of two ways. When listType is 10, it pages through remote
 * videos, 10 at a time, using a startFrom cursor. Any other listType loads the whole local list
 * from LiveWallpaperManager at once. onCreate resets offset and cursor, onPageChanged advances
 * offset and stores the cursor passed in, and loadData then fetches with that cursor. bindRecycler
 * reports the ids of videos fully visible in a staggered grid, using the caller's visibleDetailMap
 * so each id is reported once across calls.
 */
package app.launcher;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class FeaturedVideoPresenter implements ThemeListContract.RecyclerPresenter {

    private ThemeListContract.VideoListView videoView;
    private Context context;
    /**
     * pageSize is never changed, so offset moves only in steps of 10. Because decrementOffset
     * subtracts 10 only when offset is positive, offset never drops below zero.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Server cursor for remote paging. A value of 0 means the first page, which is also what
     * triggers the placeholder insertion below.
     */
    private long startFrom;
    private LiveWallpaperManager videoRepository;
    private int listType;

    public FeaturedVideoPresenter(Context context, ThemeListContract.VideoListView videoView, int listType) {
        this.context = context;
        this.videoView = videoView;
        this.listType = listType;
        videoRepository = LiveWallpaperManager.getInstance();
    }

    @Override
    public void onCreate() {
        offset = 0;
        startFrom = 0;
    }

    @Override
    public void onPageChanged(int version, long startFrom) {
        offset += pageSize;
        this.startFrom = startFrom;
    }

    @Override
    public void loadData() {
        if (this.listType == 10) {
            loadRemoteVideos();
        } else {
            loadLocalVideos();
        }
    }

    private void loadLocalVideos() {
        videoRepository.load(new LiveWallpaperManager.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                // A non-empty local list goes to the view with true in the end position, since the
                // local list arrives in one batch. A null or empty list only stops the loading
                // indicator.
                if (list != null && list.size() > 0) {
                    videoView.showVideos(list, true, 0);
                } else {
                    videoView.setLoading(false);
                }
            }

            @Override
            public void onStart() {
            }
        }, context);
    }

    private void loadRemoteVideos() {
        // Without a context, no request is built and the view is left as it is.
        if (context == null) {
            return;
        }
        PagedRequest request = new PagedRequest();
        request.pageCount = pageSize;
        request.startFrom = startFrom;
        ThemeWallpaperApi.getInstance(context).fetchVideoList(new DataLoadCallback<VideoListBean>() {
            @Override
            public void onSuccess(LoadResult<VideoListBean> response) {
                if (response != null && response.data != null && response.data.videoList != null && response.data.videoList.size() > 0) {
                    List<VideoBean> videos = response.data.videoList;
                    // the first page starts with a placeholder entry (id -1)
                    if (startFrom == 0) {
                        VideoBean placeholder = new VideoBean();
                        placeholder.id = -1;
                        // The placeholder is inserted into the response's own list.
                        // reportVisibleVideos skips id -1, so the placeholder is never reported.
                        videos.add(0, placeholder);
                    }
                    // The server's end flag and next startFrom go to the view. A new cursor
                    // reaches this presenter only through onPageChanged.
                    videoView.showVideos(videos, response.data.end, response.data.startFrom);
                } else {
                    videoView.setLoading(false);
                    decrementOffset();
                }
            }

            @Override
            public void onFailure(LoadResult<VideoListBean> response) {
                if (response != null && response.data != null) {
                    // With response data, the loading state follows the server's end flag. With no
                    // data at all, it is set to true. In both cases offset rolls back by one page.
                    videoView.setLoading(response.data.end);
                } else {
                    videoView.setLoading(true);
                }
                decrementOffset();
            }
        }, request);
    }

    private void decrementOffset() {
        if (offset > 0) {
            offset -= 10;
        }
    }

    @Override
    public void bindRecycler(RecyclerView listView, SparseIntArray visibleDetailMap, VideoWallpaperListAdapter adapter) {
        reportVisibleVideos(listView, visibleDetailMap, adapter);
    }

    private void reportVisibleVideos(RecyclerView listView, SparseIntArray visibleDetailMap, VideoWallpaperListAdapter adapter) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) listView.getLayoutManager();
        // arr has one slot per span. Each find call fills it with that span's fully visible
        // position. The two VideoListPresenterImpl helpers then reduce the array to a single first
        // index and a single last index.
        int[] arr = new int[layoutManager.getSpanCount()];
        layoutManager.findLastCompletelyVisibleItemPositions(arr);
        layoutManager.findFirstCompletelyVisibleItemPositions(arr);

        // Only grids with at least two spans are reported.
        if (arr.length <= 1) {
            return;
        }
        int firstVisibleItem = VideoListPresenterImpl.minPosition(layoutManager.findFirstCompletelyVisibleItemPositions(arr));
        int lastVisibleItem = VideoListPresenterImpl.maxPosition(layoutManager.findLastCompletelyVisibleItemPositions(arr));
        if (firstVisibleItem >= 0 && lastVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
            // The capacity allows about 10 characters per position. For example, positions 3 to 6
            // give 4 * 10 + 1 = 41.
            StringBuilder stringBuilder = new StringBuilder(((lastVisibleItem - firstVisibleItem) + 1) * 10 + 1);
            boolean first = true;
            // each video is reported only once; the placeholder entry is skipped
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                VideoBean bean = adapter.getVideo(i);
                if (bean != null) {
                    int id = bean.id;
                    // visibleDetailMap is kept across calls, so an id seen in an earlier scroll is
                    // skipped here. The map's value records the position where the id was first
                    // seen.
                    if (visibleDetailMap.indexOfKey(id) < 0 && id != -1) {
                        visibleDetailMap.put(bean.id, i);
                        if (!first) {
                            stringBuilder.append(",");
                        }
                        first = false;
                        stringBuilder.append(bean.id);
                    }
                }
            }
            if (stringBuilder.length() > 0) {
                // Ids are sent as one comma-separated string, such as "12,40,7", tagged
                // "featured". Nothing is sent when every visible id was already reported.
                EventTracker.trackContainerEvent(stringBuilder.toString(), "featured");
            }
        }
    }

}
