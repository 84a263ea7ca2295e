/*
 * Saves a downloaded wallpaper and its metadata to local storage. downloadAssets gets four target
 * paths from WallpaperMediaUtils and fetches the preview image and user icon with FileLoaderTask.
 * In the callback it copies the fetched files and targetDir to those paths. Success needs the
 * video copy, the preview copy and the JSON save of the item; the icon is optional. The outcome
 * reaches the listener from the FileLoaderTask callback, not from the pool thread that ran
 * execute.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import com.bumptech.glide.Glide;

public class WallpaperDownloadHandler extends AsyncRequest {

    @Override
    protected void execute(Params params) {
        downloadAssets((DownloadRequest) params);
    }

    protected void downloadAssets(final DownloadRequest request) {
        // Index order is fixed: video, preview image, user icon, item info.
        String[] paths = WallpaperMediaUtils.getWallpaperFilePaths(request.context, request.item.id);
        final String localUrl = paths[0];
        final String localPreImagePath = paths[1];
        final String userIconPath = paths[2];
        final String itemInfoPath = paths[3];
        // load preview image and user icon
        final FileLoaderTask task = new FileLoaderTask(Glide.with(request.context), new FileLoaderTask.Callback() {
            @Override
            public void onFilesLoaded(Map<String, File> map) {
                boolean previewSuccess = false;
                boolean iconSuccess = false;
                for (Map.Entry<String, File> entry : map.entrySet()) {
                    File file = entry.getValue();
                    if (file != null && file.exists()) {
                        // Files are matched back to their role by URL; if s_img and user_icon are
                        // the same URL, the map holds one entry and only the preview copy is made.
                        if (TextUtils.equals(entry.getKey(), request.item.s_img)) {
                            previewSuccess = WallpaperFileUtils.copyFile(file, new File(localPreImagePath));
                        } else if (TextUtils.equals(entry.getKey(), request.item.user_icon)) {
                            iconSuccess = WallpaperFileUtils.copyFile(file, new File(userIconPath));
                        }
                    }
                }
                // targetDir is copied as the video file whatever was fetched above.
                boolean success = WallpaperFileUtils.copyFile(request.targetDir, new File(localUrl));
                if (success && previewSuccess) {
                    request.item.local_url = localUrl;
                    request.item.local_pre_img_path = localPreImagePath;
                    if (iconSuccess) {
                        request.item.user_icon_path = userIconPath;
                    }
                    // The item fields are set before saving, so a failed save still leaves them
                    // changed.
                    if (!saveItemInfo(request.item, itemInfoPath)) {
                        getListener().onFailure();
                    } else {
                        getListener().onSuccess(new DownloadResult(request.item));
                    }
                } else {
                    getListener().onFailure();
                }
            }

            @Override
            public void onFilesFailed(Map<String, Exception> errorMap) {
                // Any failed URL, even just the icon, reports failure; since onFilesLoaded runs
                // first, the listener can receive both a success and a failure.
                getListener().onFailure();
            }
        });
        task.execute(request.item.s_img, request.item.user_icon);
    }

    private boolean saveItemInfo(VideoBean item, String infoPath) {
        String contents = FastJsonUtils.toJson(item);
        try (OutputStream outputStream = new FileOutputStream(infoPath)) {
            // getBytes() uses the platform default charset.
            outputStream.write(contents.getBytes());
            return true;
        } catch (Exception e) {
            // the caller reports the failure to the listener
        }
        return false;
    }

    public static final class DownloadResult implements AsyncRequest.Result {
        private VideoBean item;

        DownloadResult(VideoBean item) {
            this.item = item;
        }

        public VideoBean getItem() {
            return item;
        }
    }

    public static final class DownloadRequest implements AsyncRequest.Params {

        private Context context;
        private VideoBean item;
        private File targetDir;

        public DownloadRequest(Context context, VideoBean item, File targetDir) {
            this.context = context;
            this.item = item;
            this.targetDir = targetDir;
        }
    }
}
