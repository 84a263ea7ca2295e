/*
 * Runs image downloads on a fixed pool of four threads owned by a lazily created singleton. load
 * wraps the caller's Handler in a callback that sends an empty message with what 2 on success or 0
 * on failure, then queues an ImageDownloadTask. shutdown stops the pool while letting queued tasks
 * finish, and drops the singleton so the next getInstance builds a new pool.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载管理
 */
public class ImageDownloadManager {
    private static ImageDownloadManager instance;

    private ExecutorService executor;

    private ImageDownloadCallback callback;
    private WeakReference<ImageDownloadCallback> callbackRef;

    private ImageDownloadManager() {
        executor = Executors.newFixedThreadPool(4);
    }

    public static ImageDownloadManager getInstance() {
        if (instance == null) {
            instance = new ImageDownloadManager();
        }
        return instance;
    }

    public static void shutdown() {
        if (instance == null) {
            return;
        }

        if (instance != null && instance.executor != null) {
            instance.executor.shutdown();
            instance.executor = null;
            instance = null;
        }
    }

    public void load(final Context context, final String url, final Handler handler) {

        // After shutdown, a held reference has a null executor, so load does nothing and the
        // Handler gets no message.
        if (executor != null) {

            callback = new ImageDownloadCallback() {
                @Override
                public void onSuccess() {
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure() {
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            };

            callbackRef = new WeakReference<>(callback);
            executor.execute(new ImageDownloadTask(context, url, callbackRef.get()));
        }
    }
}
