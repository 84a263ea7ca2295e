/*
 * Loads images into ImageViews through Glide, choosing the decoding, target size, disk cache
 * strategy, placeholder, error image, thumbnail and priority for each call. Each load also queues
 * a check of the external cache directory on the DbHandlerThread handler, and its result switches
 * disk caching for later loads. All outcomes pass through one static router, which informs an
 * optional global LoadListener and any ProgressHandler registered for the URL.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;
import android.widget.ImageView;

import java.io.File;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NewsGlideLoader {
    private static LoadListener userListener;
    /**
     * Starts true and is changed only by cacheDirChecker; every load reads it to pick a disk cache
     * strategy.
     */
    private static boolean cacheEnabled = true;
    /**
     * Enables caching only when a mercury folder exists in the external cache dir and more than 30
     * MiB (31,457,280 bytes) of external storage are free. A missing cache dir or any exception
     * disables it, and a null context leaves it unchanged.
     */
    private static MessageCallback cacheDirChecker = new MessageCallback() {
        @Override
        public void handle(Object message, Context context) {
            if (context == null) return;
            try {
                if (context.getExternalCacheDir() == null) {
                    cacheEnabled = false;
                    return;
                }
                String cachePath = context.getExternalCacheDir().getAbsolutePath();
                File dir = new File(cachePath, "mercury");
                if (!dir.exists() || !dir.isDirectory()) {
                    // A missing folder is created under a second name and then renamed into place.
                    File defaultDir = new File(cachePath, "mercury_1");
                    defaultDir.mkdirs();
                    defaultDir.renameTo(dir);
                }
                if (dir.exists() && ExternalStorage.getAvailableExternalSize() > 30 * 1024 * 1024) {
                    cacheEnabled = true;
                } else {
                    cacheEnabled = false;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                cacheEnabled = false;
            }
        }
    };
    private static NewsGlideLoader.RequestListenerRouter requestListener = new RequestListenerRouter();

    /**
     * Shorthand for a bitmap load with no thumbnail, normal priority and no progress tracking.
     */
    public static void load(Context context, ImageView target, String url, int targetWidth, int targetHeight, int errorRef,
                            int placeholderRef) {
        load(context, target, 1, url, targetWidth, targetHeight, errorRef, placeholderRef, -1F, Priority.NORMAL, null);
    }

    public static void load(Context context, ImageView target, int imageMode, String url, int targetWidth, int targetHeight, int errorRef,
                            int placeholderRef, float thumb, Priority priority, PictureHolder.ProgressHandler progressHandler) {
        if (placeholderRef == Integer.MAX_VALUE) {
            placeholderRef = Integer.MAX_VALUE;
        }
        if (errorRef == Integer.MAX_VALUE) {
            errorRef = Integer.MAX_VALUE;
        }
        // Cancels any earlier request still bound to this ImageView, so that request cannot finish
        // into it later.
        Glide.clear(target);
        Handler handler = DbHandlerThread.getHandler(context);
        if (handler != null) {
            HandlerMessage message = new HandlerMessage();
            message.setWhat(100005);
            message.setCallback(cacheDirChecker);
            // The check is only queued, so this load may read the cacheEnabled value left by an
            // earlier check.
            handler.sendMessage(handler.obtainMessage(100005, message));
        }
        RequestManager imageLoader = Glide.with(context.getApplicationContext());
        DrawableTypeRequest<String> typeRequest;
        if (progressHandler != null) {
            // The router keys handlers by URL, so a second tracked load of the same URL replaces
            // the first handler.
            typeRequest = imageLoader.using(new ProgressListenerAdapter(progressHandler)).load(url);
            requestListener.register(url, progressHandler);
        } else {
            typeRequest = imageLoader.load(url);
        }
        GenericRequestBuilder requestBuilder;
        // imageMode 1 decodes a bitmap. Any other value keeps the drawable request, which plays a
        // GIF and decodes other images as bitmaps.
        if (imageMode == 1) {
            requestBuilder = typeRequest.asBitmap();
        } else {
            requestBuilder = typeRequest;
        }
        requestBuilder.listener(requestListener);
        // A cached URL skips the fade-in and the size override and uses SOURCE. For example, an
        // uncached 300x200 load with caching on gets override(300, 200) and ALL, while a width of
        // 0 gives no override and SOURCE.
        boolean inMemoryCache = ImageCacheUtil.isCached(url);
        if (inMemoryCache) {
            requestBuilder.dontAnimate();
        }
        if (targetWidth > 0 && targetHeight > 0 && !inMemoryCache) {
            requestBuilder.override(targetWidth, targetHeight);
        }
        if (cacheEnabled) {
            if (inMemoryCache || targetWidth <= 0 || targetHeight <= 0) {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            } else {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            }
        } else {
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // Integer.MAX_VALUE means no placeholder or error image; any other value goes to Glide as
        // a drawable resource id.
        if (placeholderRef != Integer.MAX_VALUE) {
            requestBuilder.placeholder(placeholderRef);
        }

        if (errorRef != Integer.MAX_VALUE) {
            requestBuilder.error(errorRef);
        }
        // A positive thumb such as 0.25 first shows a copy at that fraction of the size; the short
        // overload passes -1 to skip this.
        if (thumb > 0) {
            requestBuilder.thumbnail(thumb);
        }
        requestBuilder.priority(priority);
        requestBuilder.into(target);
    }

    public interface LoadListener {
        boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource);

        boolean onLoadFailed(Exception e, Object model, Target target, boolean isFirstResource);
    }

    /**
     * Receives every request's outcome. It sends message 3 on failure or 2 on success to the URL's
     * ProgressHandler, then removes it so it fires once. Returning false leaves Glide's default
     * handling in place.
     */
    static class RequestListenerRouter<T, R> implements RequestListener<T, R> {
        private ArrayMap<String, PictureHolder.ProgressHandler> listeners;

        private RequestListenerRouter() {
            listeners = new ArrayMap<>();
        }

        public void register(String url, PictureHolder.ProgressHandler handler) {
            listeners.put(url, handler);
        }

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            if (userListener != null) {
                userListener.onLoadFailed(e, model, target, isFirstResource);
            }
            if (listeners != null && !listeners.isEmpty() && model instanceof String) {
                String url = (String) model;
                PictureHolder.ProgressHandler handler = listeners.get(url);
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                    listeners.remove(url);
                }
            }
            Glide.clear(target);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (userListener != null) {
                userListener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
            }
            if (listeners != null && !listeners.isEmpty() && (model instanceof String)) {
                String url = (String) model;
                PictureHolder.ProgressHandler handler = listeners.get(url);
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                    listeners.remove(url);
                }
            }
            return false;
        }
    }
}
