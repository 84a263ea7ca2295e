/*
 * Implements ImageCache on top of a BatchingImageLoader and a clearable memory cache that the
 * loader also uses. display ties a request to a view, load and startLoad report to a
 * BitmapLoadCallback, and loadBitmap delegates to the loader's cached lookup. Each listener takes
 * a fresh id from a shared counter. View listeners store that id in the view's tag and ignore
 * responses once the tag holds a newer id, so a reused view drops results of requests it no longer
 * belongs to. destroy shuts down the loader and then empties the memory cache.
 */
package app.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;


public class DefaultImageLoader implements ImageCache {

    private final BatchingImageLoader requestManager;
    private final ClearableImageCache memoryCache;
    /**
     * Static, so ids stay unique across every loader instance in the process.
     */
    private static final AtomicInteger nextTaskId = new AtomicInteger();

    public DefaultImageLoader(Context context, ImageDiskCache cacheHolder, float memoryCacheRatio) {
        this(context, cacheHolder, createMemoryCache(context, memoryCacheRatio));
    }

    public DefaultImageLoader(Context context, ImageDiskCache cacheHolder, int maxSize) {
        this(context, cacheHolder, new BitmapMemoryCache(maxSize));
    }

    public DefaultImageLoader(Context context, ImageDiskCache cacheHolder, final ClearableImageCache memoryCache) {
        // The same memoryCache goes both to the loader and to this instance, so destroy clears the
        // cache the loader works with.
        this(context, memoryCache, new BatchingImageLoader(cacheHolder.getCache(), memoryCache));
    }

    private static ClearableImageCache createMemoryCache(Context context, float memoryCacheRatio) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // memoryClass is in megabytes: a value of 64 with a ratio of 0.25 gives 1024*1024*64*0.25
        // = 16,777,216 bytes.
        final int memCacheSize = (int) (1024 * 1024 * memoryClass * memoryCacheRatio);
        return new BitmapMemoryCache(memCacheSize);
    }

    public DefaultImageLoader(Context context, ClearableImageCache memoryCache, BatchingImageLoader imageLoader) {
        this.memoryCache = memoryCache;
        this.requestManager = imageLoader;
    }

    @Override
    public Object load(String url, BitmapLoadCallback<Bitmap> loadCallback, ImageProcessor imageProcessor, int maxWidth, int maxHeight, Object tag) {
        return startLoad(url, loadCallback, imageProcessor, maxWidth, maxHeight, tag);
    }

    @Override
    public Bitmap loadBitmap(String url, int maxWidth, int maxHeight) {
        return requestManager.getCachedBitmap(url, maxWidth, maxHeight);
    }

    @Override
    public <TRemoteImageView extends View & ImageTarget> ImageHandle display(String url, TRemoteImageView imageView,
                                                                             int placeHolderResId, int maxWidth, int maxHeight, Object tag,
                                                                             RetryPolicy retryPolicy, Request.Priority priority,
                                                                             Bitmap.Config bitmapConfig) {
        Resources res = imageView.getResources();
        // The placeholder resource serves both while loading and on error, so a failed load looks
        // the same as one that has not finished.
        Drawable defaultDrawable = res.getDrawable(placeHolderResId);
        Drawable errorDrawable = res.getDrawable(placeHolderResId);
        // View loads pass no post-processor, and the returned handle cancels the underlying
        // request.
        return new DefaultImageHandle(requestManager.get(url,
                createViewCallback(imageView, url, defaultDrawable, errorDrawable), null, maxWidth, maxHeight, tag,
                retryPolicy, priority, bitmapConfig));
    }

    public ImageHandle startLoad(String url, BitmapLoadCallback<Bitmap> loadCallback, ImageProcessor postProcessor, int maxWidth, int maxHeight, Object tag) {
        // Callback loads carry no view, are always treated as current, and always use ARGB_8888
        // with no retry policy and no priority.
        return new DefaultImageHandle(requestManager.get(url, createCallback(null, url, loadCallback), postProcessor, maxWidth, maxHeight,
                tag, null, null, Bitmap.Config.ARGB_8888));
    }

    private <TRemoteImageView extends View & ImageTarget> BatchingImageLoader.ImageListener createViewCallback(final TRemoteImageView imageView, final String url,
                                                                                                         final Drawable defaultDrawable, final Drawable errorDrawable) {
        // The tag is set when the listener is built, before the request starts, so any earlier
        // request on this view becomes stale at once.
        final Integer taskId = nextTaskId.incrementAndGet();
        imageView.setTag(R.id.uma_task_id_for_loading_image, taskId);
        return new BatchingImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error is shown with status 2 only while this request is still the view's
                // latest.
                if (errorDrawable != null) {
                    if (isCurrentTask()) {
                        imageView.onImageLoaded(null, url, null, errorDrawable, 2);
                    }
                }
            }

            // The view may have been reused for another image since this request started
            private boolean isCurrentTask() {
                Integer id = (Integer) imageView.getTag(R.id.uma_task_id_for_loading_image);
                return taskId.equals(id);
            }

            @Override
            public void onImageResponse(BatchingImageLoader.ImageContainer response, boolean fromCache) {
                if (!isCurrentTask()) {
                    return;
                }

                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    // A cache hit with a placeholder reports status 9 and any other successful
                    // load reports 1; a response with no bitmap reports 4 and keeps the
                    // placeholder.
                    if (fromCache && defaultDrawable != null) {
                        imageView.onImageLoaded(response, url, bitmap, defaultDrawable, 9);
                        return;
                    }

                    imageView.onImageLoaded(response, url, bitmap, defaultDrawable, 1);
                } else {
                    if (defaultDrawable != null) {
                        imageView.onImageLoaded(response, url, bitmap, defaultDrawable, 4);
                    }
                }
            }
        };
    }

    private BatchingImageLoader.ImageListener createCallback(final View view, final String url, final BitmapLoadCallback<Bitmap> loadCallback) {
        // startLoad passes a null view, so there the tag step is skipped and isCurrentTask always
        // returns true.
        final Integer taskId = nextTaskId.incrementAndGet();
        if (view != null) {
            view.setTag(R.id.uma_task_id_for_loading_image, taskId);
        }

        if (loadCallback != null) {
            // onStart fires as soon as the listener is created, before the loader is asked for the
            // image.
            loadCallback.onStart();
        }

        return new BatchingImageLoader.ImageListener() {

            // Without a view, or without a tag on it, the request is always current
            private boolean isCurrentTask() {
                Integer id = view == null ? null : (Integer) view.getTag(R.id.uma_task_id_for_loading_image);
                return id == null ? true : taskId.equals(id);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadCallback != null) {
                    // Errors report 2 without checking isCurrentTask.
                    loadCallback.onResult(2, null, null);
                }
            }

            @Override
            public void onImageResponse(BatchingImageLoader.ImageContainer response, boolean fromCache) {
                // The result starts as 1 for a cache hit and 0 otherwise; a missing bitmap turns 1
                // into 3 and 0 into 2, the same code that errors use.
                int result = (fromCache ? 1 : 0);
                if ((loadCallback != null && isCurrentTask())) {
                    if (response.getBitmap() != null) {
                        loadCallback.onResult(result, null, response.getBitmap());
                    } else {
                        result = (result != 0 ? 3 : 2);
                        loadCallback.onResult(result, null, null);
                    }

                    // onProgress follows onResult with the same code and a pair holding the
                    // container's request time and network time.
                    Pair params = new Pair<Long, Long>(Long.valueOf(response.getRequestTime()), Long.valueOf(response.getNetworkTime()));
                    loadCallback.onProgress(result, params);
                }
            }
        };
    }

    @Override
    public void destroy() {
        // Resets the loader first, then clears its cache, then clears the memory cache shared with
        // it.
        requestManager.reset();
        requestManager.clearCache();
        memoryCache.clear();
    }

    /**
     * Wraps the loader's container so callers can cancel a load through ImageHandle alone.
     */
    static class DefaultImageHandle implements ImageHandle {

        private final BatchingImageLoader.ImageContainer result;

        DefaultImageHandle(BatchingImageLoader.ImageContainer result) {
            this.result = result;
        }

        @Override
        public void cancel() {
            result.cancelRequest();
        }
    }
}
