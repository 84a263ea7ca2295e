/*
 * Fills in local file paths for a list of VideoBean items. execute casts the parameters to
 * LocalListRequest. For each item, WallpaperMediaUtils supplies a video path and a preview-image
 * path, and each is written onto the item only when it is non-empty. The same list, updated in
 * place, is wrapped in a LocalListResult and passed to the listener.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class LocalListLoader extends AsyncRequest {

    @Override
    protected void execute(Params params) {
        loadLocalItems((LocalListRequest) params);
    }

    protected void loadLocalItems(LocalListRequest request) {
        List<VideoBean> items = request.getItems();
        for (VideoBean item : items) {
            String vUrl = WallpaperMediaUtils.getWallpaperVideoPath(request.context, item.id);
            String iUrl = WallpaperMediaUtils.getWallpaperImagePath(request.context, item.id);
            if (!TextUtils.isEmpty(vUrl)) {
                item.local_url = vUrl;
            }
            if (!TextUtils.isEmpty(iUrl)) {
                item.local_pre_img_path = iUrl;
            }
        }
        LocalListResult result = new LocalListResult(items);
        // Success is always reported; items without local files just keep their earlier field
        // values.
        getListener().onSuccess(result);
    }

    public static final class LocalListRequest implements AsyncRequest.Params {

        private Context context;
        private List<VideoBean> items;

        public LocalListRequest(Context context, List<VideoBean> items) {
            this.context = context;
            this.items = items;
        }

        private List<VideoBean> getItems() {
            return items;
        }
    }


    public static final class LocalListResult implements AsyncRequest.Result {
        private List<VideoBean> items;

        LocalListResult(List<VideoBean> items) {
            this.items = items;
        }

        public List<VideoBean> getItems() {
            return items;
        }
    }
}
