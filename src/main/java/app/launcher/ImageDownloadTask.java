/*
 * Downloads one image with Glide, blocking on get in the pool thread, and saves the file through
 * ImageCacheUtil under a name built from the URL, with the photo argument.
 */
package app.launcher;

import android.content.Context;

import java.io.File;
import com.bumptech.glide.Glide;

/**
 * 图片下载任务
 */
public class ImageDownloadTask implements Runnable {
    private ImageDownloadCallback callback;

    private String url;
    private Context context;

    public ImageDownloadTask(Context context, String url, ImageDownloadCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            File image = Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (image != null) {
                success = ImageCacheUtil.saveImage(context, image, ImageCacheUtil.buildFileName(url), "photo");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Reporting sits in finally, so an exception in the download or the save leaves
            // success false and ends in onFailure.
            if (callback == null) {
                return;
            }

            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
