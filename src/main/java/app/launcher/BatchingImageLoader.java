package app.launcher;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Loads bitmaps through a RequestQueue, merges requests that share a cache key and delivers their
 * results in delayed batches. The maps are not synchronized, so they must only be touched on the
 * main thread.
 */
public class BatchingImageLoader {
    private final ClearableImageCache imageCache;

    /**
     * Requests sent and not yet answered, by cache key; while a key is here no second network
     * request is made for it.
     */
    private final HashMap<String, BatchedImageRequest> inFlight = new HashMap<>();

    /**
     * Answered requests waiting for the posted batch delivery, by cache key.
     */
    private final HashMap<String, BatchedImageRequest> batched = new HashMap<>();

    private final RequestQueue requestQueue;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-null while a delivery is posted; later responses join that batch instead of posting
     * another.
     */
    private Runnable pendingRunnable;

    /**
     * Responses that arrive within 100 ms of the first one are delivered together.
     */
    private int batchDelayMs = 100;

    /**
     * Creates a new image loader with the specified queue and image cache.
     * @param requestQueue The RequestQueue to use for making image requests.
     * @param imageCache The cache for loaded bitmaps.
     */
    public BatchingImageLoader(RequestQueue requestQueue, ClearableImageCache imageCache) {
        this.requestQueue = requestQueue;
        this.imageCache = imageCache;
    }

    public void clearCache() {
        imageCache.clear();
    }

    /**
     * A null URL returns null before the thread check, so that case works on any thread.
     */
    public Bitmap getCachedBitmap(String requestUrl, int maxWidth, int maxHeight) {
        if (requestUrl == null) {
            return null;
        }
        checkMainThread();
        String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);
        return imageCache.getBitmap(cacheKey);
    }

    /**
     * Interface for the response handlers on image requests.
     *
     * The call flow is this:
     * 1. Upon being  attached to a request, onImageResponse(response, true) will
     *    be invoked, carrying the cached bitmap if one was available.
     * 2. After a network response returns, only one of the following cases will happen:
     *   - onImageResponse(response, false) will be called if the image was loaded.
     *   or
     *   - onErrorResponse will be called if there was an error loading the image.
     */
    public interface ImageListener extends Response.ErrorListener {
        /**
         * Listens on a response from the image loader.
         * @param response The container for the request.
         * @param isImmediate If true, then this response was provided immediately
         *          (perhaps from cache). After a network request, this call
         *          will be invoked again with a response if it was a success.
         */
        public void onImageResponse(ImageContainer response, boolean isImmediate);

    }

    /**
     * Issues a bitmap request with the given URL if that image is not available
     * in the cache, and returns a container that contains all of the data
     * relating to the request.
     * @param requestUrl The url of the remote image
     * @param imageListener The listener to call when the remote image is loaded
     * @param processor Processor handed to the bitmap request, or null.
     * @param maxWidth The maximum width of the returned image.
     * @param maxHeight The maximum height of the returned image.
     * @return A container object that contains all of the properties of the request, as well as
     *     the cached image if one was available.
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener, ImageProcessor processor,
            int maxWidth, int maxHeight, Object tag, RetryPolicy retryPolicy, Request.Priority priority,
            Bitmap.Config bitmapConfig) {

        // only fulfill requests that were initiated from the main thread.
        checkMainThread();

        // The same URL at different max sizes gives different keys, so each size is fetched and
        // cached on its own.
        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);

        // Try to look up the request in the cache of remote images.
        Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
        // Cache hit: the listener is called once with isImmediate true and no request is made. The
        // container has no key or listener, so cancelRequest() on it does nothing.
        if (cachedBitmap != null) {
            // Return the cached bitmap.
            ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);
            imageListener.onImageResponse(container, true);
            return container;
        }

        // The bitmap did not exist in the cache, fetch it!
        ImageContainer imageContainer =
                new ImageContainer(null, requestUrl, cacheKey, imageListener);

        // Update the caller to let them know that the bitmap is not available yet.
        imageListener.onImageResponse(imageContainer, true);

        // Check to see if a request is already in-flight.
        BatchedImageRequest request = inFlight.get(cacheKey);
        // Joining an in-flight request: a processor is handed to the shared request and so affects
        // every caller of this key. This caller's retry policy, tag, priority and bitmap
        // config are not applied.
        if (request != null) {
            // If it is, add this request to the list of listeners.
            if (processor != null) {
                request.addProcessor(processor);
            }
            request.addContainer(imageContainer);
            return imageContainer;
        }

        // The request is not already in flight. Send the new request to the network and
        // track it.
        BitmapRequest newRequest =
                new BitmapRequest(requestUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        onBitmapResponse(cacheKey, response);
                    }
                }, maxWidth, maxHeight,
                bitmapConfig, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        BatchingImageLoader.this.onErrorResponse(cacheKey, error);
                    }
                }, priority);

        if (processor != null) {
            newRequest.setPostProcessor(processor);
        }

        if (retryPolicy != null) {
            newRequest.setRetryPolicy(retryPolicy);
        }

        if (tag != null) {
            newRequest.setTag(tag);
        }

        requestQueue.add(newRequest);
        inFlight.put(cacheKey, new BatchedImageRequest(newRequest, imageContainer));
        return imageContainer;
    }

    /**
     * Cached before delivery, so get() calls during the batch delay are served from the cache.
     */
    private void onBitmapResponse(String cacheKey, Bitmap response) {
        imageCache.putBitmap(cacheKey, response);

        // remove the request from the list of in-flight requests.
        BatchedImageRequest request = inFlight.remove(cacheKey);

        // Null if every container cancelled or reset() ran; the bitmap is still cached.
        if (request != null) {
            // Update the response bitmap.
            request.bitmap = response;

            // Send the batched response
            queueBatchDelivery(cacheKey, request);
        }
    }

    private void onErrorResponse(String cacheKey, VolleyError error) {
        BatchedImageRequest request = inFlight.remove(cacheKey);

        if (request != null) {
            request.setError(error);
            queueBatchDelivery(cacheKey, request);
        }
    }

    /**
     * Only the first response in a window posts a runnable. A later response for the same key
     * replaces the earlier entry.
     */
    private void queueBatchDelivery(String cacheKey, final BatchedImageRequest const_request) {
        batched.put(cacheKey, const_request);

        if (pendingRunnable == null) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {

                    for (final BatchedImageRequest request : batched.values()) {
                        for (ImageContainer container : request.containers) {

                            // If one of the callers in the batched request canceled the request
                            // after the response was received but before it was delivered,
                            // skip them.
                            if (container.listener == null) {
                                continue;
                            }
                            // Each container receives either the bitmap or the error, never both.
                            if (request.getError() == null) {
                                container.bitmap = request.bitmap;
                                container.listener.onImageResponse(container, false);
                            } else {
                                container.listener.onErrorResponse(request.getError());
                            }
                        }
                    }
                    // Clearing here lets the next response start a new batch.
                    batched.clear();
                    pendingRunnable = null;
                }

            };
            // Post the runnable.
            mainHandler.postDelayed(pendingRunnable, batchDelayMs);
        }
    }

    /**
     * Throws on any thread other than the main one.
     */
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Per-caller handle. For cache hits, listener and cacheKey are null.
     */
    public class ImageContainer {

        private Bitmap bitmap;

        private final ImageListener listener;

        private final String cacheKey;

        private final String requestUrl;

        private BatchedImageRequest batchRequest;

        /**
         * Constructs an ImageContainer object.
         * @param bitmap The final bitmap (if it exists).
         * @param requestUrl The requested URL for this container.
         * @param cacheKey The cache key that identifies the requested URL for this container.
         */
        public ImageContainer(Bitmap bitmap, String requestUrl,
                String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        void setBatchRequest(BatchedImageRequest batchRequest){
            this.batchRequest = batchRequest;
        }

        /**
         * -1 when the container was never attached to a request, as on a cache hit.
         */
        public long getNetworkTime() {
            if(batchRequest != null){
                return batchRequest.getNetworkTime();
            }
            return -1;
        }

        public long getRequestTime() {
            if(batchRequest != null){
                return batchRequest.getRequestTime();
            }
            return -1;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one else is listening).
         */
        public void cancelRequest() {
            // Containers from cache hits have no request to release.
            if (listener == null) {
                return;
            }

            BatchedImageRequest request = inFlight.get(cacheKey);
            if (request != null) {
                // The network request is cancelled only when its last container leaves.
                boolean canceled = request.removeContainer(this);
                if (canceled) {
                    inFlight.remove(cacheKey);
                }
            } else {
                // check to see if it is already batched for delivery.
                request = batched.get(cacheKey);
                if (request != null) {
                    request.removeContainer(this);
                    if (request.containers.size() == 0) {
                        batched.remove(cacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }


    }

    /**
     * One network request shared by every container that asks for the same key.
     */
    public static class BatchedImageRequest {
        /** The request being tracked. */
        private final TimedRequest<?> request;

        /** The result of the request being tracked by this item. */
        private Bitmap bitmap;

        /** Error if one occurred for this response. */
        private VolleyError error;

        /** List of all of the active ImageContainers that are interested in the request. */
        private final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();

        /**
         * Constructs a new BatchedImageRequest object
         * @param request The request being tracked
         * @param container The ImageContainer of the caller who initiated the request.
         */
        public BatchedImageRequest(TimedRequest<?> request, ImageContainer container) {
            this.request = request;
            addContainer(container);
        }

        /**
         * Set the error for this response
         */
        public void setError(VolleyError error) {
            this.error = error;
        }

        /**
         * Get the error for this response
         */
        public VolleyError getError() {
            return error;
        }

        /**
         * Adds another ImageContainer to the list of those interested in the results of
         * the request.
         */
        public void addContainer(ImageContainer container) {
            // Back-link that lets the container report timing.
            container.setBatchRequest(this);
            containers.add(container);

        }

        /**
         * Detatches the bitmap container from the request and cancels the request if no one is
         * left listening.
         * @param container The container to remove from the list
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainer(ImageContainer container) {
            containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }

        public long getNetworkTime(){
            if(request != null){
                return request.getNetworkTimeMs();
            }
            return -1;
        }

        public long getRequestTime(){
            if(request != null){
                return request.getResponseTimeMs() - request.getStartTimeMs();
            }
            return -1;
        }

        /**
         * Only BitmapRequest accepts a processor; other request types ignore it.
         */
        public void addProcessor(ImageProcessor processor) {
            if(request instanceof BitmapRequest) {
                ((BitmapRequest) request).setPostProcessor(processor);
            }

        }
    }

    /**
     * Example: url "a.png", width 100, height 50 gives "#W100#H50a.png". The builder capacity is
     * only an initial size.
     */
    protected String getCacheKey(String url, int maxWidth, int maxHeight) {
        final StringBuilder key = new StringBuilder(url.length() + 12);
        key.append("#W").append(maxWidth)
                .append("#H").append(maxHeight)
                .append(url);
        return key.toString();
    }

    /**
     * Drops pending deliveries and tracking but does not cancel queued network requests; their
     * later responses are only cached.
     */
    public void reset() {
        mainHandler.removeCallbacksAndMessages(null);
        pendingRunnable = null;
        inFlight.clear();
        batched.clear();
    }
}
