/*
 * Loads one wallpaper list for a given list type, hands its pages to the view, and sends tracking
 * events for the wallpapers seen or picked. The type picks the source: hot, new or category pages
 * from the wallpaper API, or a local list built from the wallpaper database plus live wallpapers.
 * Paging state is kept across calls: onPageChanged advances offset by limit before the next
 * loadData, and an empty or failed page rolls it back so a retry asks for the same page.
 * bindListView and reportItemShow track every type except the local one.
 */
package app.launcher;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elbelix.customize.requests.db.ThemeWallpaperDb;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;


public class WallpaperItemListPresenter implements ThemeListContract.ThemeCommonListPresenter {

    private Context context;
    private ThemeListContract.ThemeItemListView view;
    private String categoryId;
    private int type;
    /**
     * Data version from the last page, sent with the next request; onCreate resets it to 0
     * together with offset.
     */
    private int version;
    /**
     * Start index of the next page request; limit is the page size, so offsets run 0, 10, 20.
     */
    private int offset = 0;
    private int limit = 10;

    public WallpaperItemListPresenter(Context context, ThemeListContract.ThemeItemListView view, String categoryId, int type) {
        this.context = context;
        this.view = view;
        this.categoryId = categoryId;
        this.type = type;
    }

    @Override
    public void onCreate() {
        version = 0;
        offset = 0;
    }

    /**
     * Called before loading the next page: offset 10 becomes 20, and the version given here goes
     * into that request.
     */
    @Override
    public void onPageChanged(int version, long timestamp) {
        this.version = version;
        this.offset += limit;
    }

    /**
     * Any type other than 7, 8, 9 or 4 loads nothing.
     */
    @Override
    public void loadData() {
        // 7: hot, 8: new, 9: by category, 4: local
        if (type == 7) {
            loadHotList();
        } else if (type == 8) {
            loadNewList();
        } else if (type == 9) {
            loadCategoryList();
        } else if (type == 4) {
            loadLocalList();
        }
    }

    /**
     * Offset and limit are sent as strings, together with the screen density level and the current
     * version.
     */
    private void loadHotList() {
        StringIdRequest stringIdRequest = new StringIdRequest();
        stringIdRequest.setVersion(version);
        stringIdRequest.setOffset(String.valueOf(offset));
        stringIdRequest.setLimit(String.valueOf(limit));
        stringIdRequest.setDpi(AppUtils.getDensityLevel(context));
        ThemeWallpaperApi.getInstance(context).fetchHotWallpapers(new DataLoadCallback<WallpaperHotPage>() {
            @Override
            public void onSuccess(LoadResult<WallpaperHotPage> result) {
                // A missing or empty page sets the view's loading state from the page's end flag
                // when a page came back, else false, and undoes the offset advance so a retry asks
                // for the same page.
                if (result == null || result.data == null
                        || result.data.getWallpaperHotList() == null || result.data.getWallpaperHotList().size() <= 0) {
                    if (result != null && result.data != null) {
                        view.setLoading(result.data.isEnd());
                    } else {
                        view.setLoading(false);
                    }
                    rollbackOffset();
                } else {
                    // The page's own version goes to the view together with its end flag.
                    view.showItems(result.data.getWallpaperHotList(), result.data.getVersion(), result.data.isEnd());
                }
            }

            @Override
            public void onFailure(LoadResult<WallpaperHotPage> result) {
                if (result != null && result.data != null) {
                    view.setLoading(result.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }
        }, stringIdRequest);
    }

    /**
     * Same request and handling as loadHotList, against the new-wallpaper endpoint.
     */
    private void loadNewList() {
        StringIdRequest stringIdRequest = new StringIdRequest();
        stringIdRequest.setVersion(version);
        stringIdRequest.setOffset(String.valueOf(offset));
        stringIdRequest.setLimit(String.valueOf(limit));
        stringIdRequest.setDpi(AppUtils.getDensityLevel(context));
        ThemeWallpaperApi.getInstance(context).fetchNewWallpapers(new DataLoadCallback<VersionedWallpaperNewPage>() {
            @Override
            public void onSuccess(LoadResult<VersionedWallpaperNewPage> result) {
                if (result == null || result.data == null
                        || result.data.getWallpaperNewList() == null || result.data.getWallpaperNewList().size() <= 0) {
                    if (result != null && result.data != null) {
                        view.setLoading(result.data.isEnd());
                    } else {
                        view.setLoading(false);
                    }
                    rollbackOffset();
                } else {
                    view.showItems(result.data.getWallpaperNewList(), result.data.getVersion(), result.data.isEnd());
                }
            }

            @Override
            public void onFailure(LoadResult<VersionedWallpaperNewPage> result) {
                if (result != null && result.data != null) {
                    view.setLoading(result.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }
        }, stringIdRequest);
    }

    private void loadCategoryList() {
        IntIdRequest idRequest = new IntIdRequest();
        // categoryId must be a decimal number here, or Integer.parseInt throws
        // NumberFormatException. Unlike the hot and new requests, no density level is sent.
        idRequest.setId(Integer.parseInt(categoryId));
        idRequest.setVersion(version);
        idRequest.setOffset(String.valueOf(offset));
        idRequest.setLimit(String.valueOf(limit));
        ThemeWallpaperApi.getInstance(context).fetchWallpaperCategoryDetails(new DataLoadCallback<WallpaperNewPage>() {
            @Override
            public void onSuccess(LoadResult<WallpaperNewPage> result) {
                if (result == null || result.data == null
                        || result.data.getWallpaperNewList() == null || result.data.getWallpaperNewList().size() <= 0) {
                    if (result != null && result.data != null) {
                        view.setLoading(result.data.isEnd());
                    } else {
                        view.setLoading(false);
                    }
                    rollbackOffset();
                } else {
                    // Category pages pass no version, so 0 goes to the view.
                    view.showItems(result.data.getWallpaperNewList(), 0, result.data.isEnd());
                }
            }

            @Override
            public void onFailure(LoadResult<WallpaperNewPage> result) {
                if (result != null && result.data != null) {
                    view.setLoading(result.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }
        }, idRequest);
    }

    /**
     * The database read, sort and list building run on the background executor, and the result is
     * shown on the UI thread. The whole local list arrives as one page, so it is shown with the
     * end flag set and offset plays no part.
     */
    public void loadLocalList() {
        final ThemeWallpaperDb db = WallpaperDatabaseHolder.getInstance().getDatabase(context);
        Task.call(new Callable<List<WallpaperBean>>() {
            @Override
            public List<WallpaperBean> call() throws Exception {
                List<WallpaperBean> beans = db.getWallpaperDao().getAll();
                if (beans != null && beans.size() > 0) {
                    // Newest first by last-modified time: times 100, 300, 200 end up as 300, 200,
                    // 100.
                    Collections.sort(beans, new Comparator<WallpaperBean>() {
                        @Override
                        public int compare(WallpaperBean o1, WallpaperBean o2) {
                            return compareByLastModified(o1, o2);
                        }

                        public int compareByLastModified(WallpaperBean o1, WallpaperBean o2) {
                            return o1.getLastModified() > o2.getLastModified() ? -1 : (o1.getLastModified() == o2.getLastModified() ? 0 : 1);
                        }
                    });
                }
                // Order of the result: the placeholder, then every live wallpaper, then the
                // database wallpapers in sorted order.
                List<WallpaperBean> resultBeans = new ArrayList<>();
                // placeholder item shown first in the local list
                WallpaperBean tmp = new WallpaperBean();
                tmp.setType(3);
                tmp.setId(-1);
                tmp.setDcount(-1);
                resultBeans.add(0, tmp);
                List<LiveWallpaperBean> liveBeans = LiveWallpaperManager.getInstance().getLiveWallpapers(context);
                if (liveBeans != null && liveBeans.size() > 0) {
                    resultBeans.addAll(liveBeans);
                }
                if (beans.size() > 0) {
                    for (WallpaperBean bean : beans) {
                        // Each database row is copied into an ImageWallpaperBean with a download
                        // count of -1, like the placeholder.
                        ImageWallpaperBean itemBean = new ImageWallpaperBean();
                        itemBean.setId(bean.getId());
                        itemBean.setTitle(bean.getTitle());
                        itemBean.setUrl(bean.getUrl());
                        itemBean.setTurl(bean.getTurl());
                        itemBean.setDcount(-1);
                        itemBean.setGalleryImgPath(bean.getGalleryImgPath());
                        resultBeans.add(itemBean);
                    }
                }
                return resultBeans;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<List<WallpaperBean>, Void>() {
            // With onSuccess, this step runs only when the background task neither failed nor was
            // cancelled.
            @Override
            public Void then(Task<List<WallpaperBean>> task) throws Exception {
                if (task.getResult() != null && task.getResult().size() > 0) {
                    view.showItems(task.getResult(), 0, true);
                } else {
                    view.setLoading(true);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Logs exposure of the fully visible wallpapers once per id: logSet maps each logged id to the
     * position where it was first seen, so later scrolls skip it. Nothing is logged when no item
     * is fully visible, since the layout manager then reports -1.
     */
    @Override
    public void bindListView(ThemeUICommonListView listView, SparseIntArray logSet) {
        GridLayoutManager layoutManager = (GridLayoutManager) listView.getLayoutManager();
        int start = layoutManager.findFirstCompletelyVisibleItemPosition();
        int end = layoutManager.findLastCompletelyVisibleItemPosition();
        if (start < 0 || end < 0 || end < start) {
            return;
        }
        int size = end - start + 1;
        // These capacities are only starting sizes; the builders grow as needed.
        StringBuilder idS = new StringBuilder(size * 10 + 1);
        StringBuilder metaS = new StringBuilder(size * 40 + 1);
        StringBuilder typeS = new StringBuilder();
        ImageWallpaperBean imageWallpaperBean;
        boolean firstFlag = true;
        for (int i = start; i <= end; i++) {
            if (!(listView.getThemeListAdapter().getItem(i) instanceof ImageWallpaperBean)) {
                continue;
            }

            imageWallpaperBean = (ImageWallpaperBean) listView.getThemeListAdapter().getItem(i);
            if (imageWallpaperBean == null) {
                continue;
            }
            // With ids 5 and 9 newly seen, ids become "5,9", metas are joined by ';' and types
            // read like "wp,live".
            if (logSet.indexOfKey(imageWallpaperBean.getId()) < 0) {
                logSet.put(imageWallpaperBean.getId(), i);
                if (firstFlag) {
                    firstFlag = false;
                } else {
                    idS.append(",");
                    metaS.append(";");
                    typeS.append(",");
                }
                idS.append(imageWallpaperBean.getId());
                // Type 2 items are live wallpapers: dynamic type 2 is logged as live and 1 as 3d,
                // while any other value adds no type text.
                if (imageWallpaperBean.getType() == 2) {
                    LiveWallpaperBean bean = (LiveWallpaperBean) listView.getThemeListAdapter().getItem(i);
                    if (bean.getDynamic_type() == 2) {
                        typeS.append("live");
                    } else if (bean.getDynamic_type() == 1) {
                        typeS.append("3d");
                    }
                } else {
                    typeS.append("wp");
                }
                metaS.append(imageWallpaperBean.getMeta() != null ? imageWallpaperBean.getMeta() : "");
            }
        }
        // Hot is the default source; for category lists the source is the category id and the
        // resource type changes.
        String from = "hot";
        String resourceType = "wallpaper";
        switch (type) {
            case 7:
                from = "hot";
                resourceType = "wallpaper";
                break;
            case 8:
                from = "new";
                resourceType = "wallpaper";
                break;
            case 9:
                from = String.valueOf(categoryId);
                resourceType = "wallpaper_categories";
                break;
        }
        // The local list (type 4) is never tracked, and a pass that found no new ids sends
        // nothing.
        if (idS.length() > 0 && type != 4) {
            EventTracker.trackWallpaperItem(idS.toString(), resourceType, from, metaS.toString(), typeS.toString());
        }
    }

    @Override
    public void onItemClick(WallpaperBean data, int position) {
        reportItemShow(data, position);
    }

    /**
     * Sends one selection event with the item's position, its meta (only for an
     * ImageWallpaperBean, otherwise empty) and its result code. A type 2 item outside the local
     * list is logged as live for dynamic type 2 and as 3d for any other value; everything else as
     * wp.
     */
    public void reportItemShow(WallpaperBean item, int position) {
        if (item == null) {
            return;
        }
        String itemId = String.valueOf(item.getId());
        String from = "hot";
        String resourceType = "wallpaper";
        switch (type) {
            case 7:
                from = "hot";
                resourceType = "wallpaper";
                break;
            case 8:
                from = "new";
                resourceType = "wallpaper";
                break;
            case 9:
                from = String.valueOf(categoryId);
                resourceType = "wallpaper_categories";
                break;
        }
        String dynType = "wp";
        if (item.getType() == 2 && type != 4) {
            LiveWallpaperBean bean = (LiveWallpaperBean) item;
            if (bean.getDynamic_type() == 2) {
                dynType = "live";
            } else {
                dynType = "3d";
            }
        }
        if (type != 4) {
            EventTracker.trackSelectionEvent("wallpapers_item", itemId, resourceType, from,
                    (item instanceof ImageWallpaperBean) ?
                            ((ImageWallpaperBean) item).getMeta() : "",
                    position, dynType, item.getResultCode());
        }
    }

    /**
     * Undoes one onPageChanged step, but never from offset 0: 20 becomes 10, while 0 stays 0.
     */
    private void rollbackOffset() {
        if (offset > 0) {
            offset = offset - limit;
        }
    }

}
