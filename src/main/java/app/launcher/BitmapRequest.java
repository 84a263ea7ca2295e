/*
 * A Volley GET request that decodes the response body into a Bitmap no larger than maxWidth by
 * maxHeight, can run an ImageProcessor on it, and passes the result to the success listener.
 * Decoding reads only the image bounds first, then picks a power-of-two sample size, and finally
 * scales down whatever excess remains. Cache metadata comes from the response headers, or is built
 * from ttlMillis when the header entry is missing, throws while parsing, or has expired. Decodes
 * across all instances are serialized on one lock, and an OutOfMemoryError becomes a ParseError.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

public class BitmapRequest extends TimedRequest {
    // Shared by all instances so that only one bitmap is decoded at a time
    private static final Object LOCK = new Object();
    private final Request.Priority priority;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;
    private final Response.Listener<Bitmap> listener;
    /**
     * Lifetime added to the current time when parseCacheHeaders builds a new cache entry or
     * extends an expired one.
     */
    private long ttlMillis = 86313600000L;
    private ImageProcessor postProcessor;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((Bitmap) response);
    }

    @Override
    public long getDefaultTtl() {
        return 22500L;
    }

    public BitmapRequest(String url, Response.Listener<Bitmap> successListener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener, Request.Priority priority) {
        // Method 0 is GET in Volley.
        super(0, url, errorListener);
        // A null priority falls back to LOW.
        this.priority = priority != null ? priority : Request.Priority.LOW;
        // 15 s timeout with one retry; Volley raises the timeout by the 0.5 backoff multiplier, to
        // 22.5 s, for that retry.
        setRetryPolicy(new DefaultRetryPolicy(15000, 1, 0.5f));
        this.listener = successListener;
        this.config = decodeConfig;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Computes the target size along axis A from both max sizes and the source size, keeping the
     * aspect ratio; a zero max means that axis is unconstrained. decodeBitmap calls it once per
     * axis with the arguments swapped. Example: a 400x200 source into 100x100. For width, the
     * ratio 200/400 = 0.5 keeps 100. For height, the ratio 400/200 = 2 gives 100*2 = 200 > 100, so
     * the result is 100/2 = 50. The target is 100x50.
     */
    private static int resolveTargetSize(int maxSizeA, int maxSizeB, int srcA, int srcB) {
        if (maxSizeA == 0 && maxSizeB == 0) {
            return srcA;
        }
        // Only B is limited, so A is scaled by the same factor. Example: a 400x200 source with
        // maxB 100 gives 400 * (100/200) = 200.
        if (maxSizeA == 0) {
            double maxSizeBDouble = maxSizeB;
            double srcBDouble = srcB;
            double srcADouble = srcA;
            return (int) (srcADouble * (maxSizeBDouble / srcBDouble));
        }
        // Only A is limited, so that limit is used as is.
        if (maxSizeB == 0) {
            return maxSizeA;
        }
        double srcBDouble = srcB;
        double srcADouble = srcA;
        double aspectRatio = srcBDouble / srcADouble;
        int candidate = maxSizeA;
        double candidateDouble = candidate;
        double maxSizeBDouble = maxSizeB;
        if (candidateDouble * aspectRatio > maxSizeBDouble) {
            candidate = (int) (maxSizeBDouble / aspectRatio);
        }
        return candidate;
    }

    /**
     * Returns the largest power of two not above the smaller of the two shrink ratios, and never
     * less than 1. Example: 400x200 down to 100x50 gives ratios 4 and 4; the multiplier goes 1, 2,
     * 4 and stops because 8 > 4, returning 4. A ratio of 3 returns 2, and any ratio below 2
     * returns 1.
     */
    static int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        double srcWDouble = srcWidth;
        double reqWDouble = reqWidth;
        double srcHDouble = srcHeight;
        double reqHDouble = reqHeight;
        double ratio = Math.min(srcWDouble / reqWDouble, srcHDouble / reqHDouble);
        float multiplier = 1.0f;
        while (true) {
            float doubled = multiplier * 2.0f;
            if (!(doubled <= ratio)) {
                return (int) multiplier;
            }
            multiplier = doubled;
        }
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse networkResponse) {
        synchronized (LOCK) {
            try {
                return decodeBitmap(networkResponse);
            } catch (OutOfMemoryError outOfMemoryError) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", networkResponse.data.length, getUrl());
                return Response.error(new ParseError(outOfMemoryError));
            }
        }
    }

    private Response<Bitmap> decodeBitmap(NetworkResponse networkResponse) {
        Bitmap bitmap;
        byte[] data = networkResponse.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With no size limits the image is decoded at full size using the configured
        // Bitmap.Config.
        if (this.maxWidth == 0 && this.maxHeight == 0) {
            options.inPreferredConfig = this.config;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int srcW = options.outWidth;
            int srcH = options.outHeight;
            int targetW = resolveTargetSize(this.maxWidth, this.maxHeight, srcW, srcH);
            int targetH = resolveTargetSize(this.maxHeight, this.maxWidth, srcH, srcW);
            options.inJustDecodeBounds = false;
            // Sampling only divides by powers of two, so the decoded bitmap can still exceed the
            // target; the check below scales off the rest.
            options.inSampleSize = calculateInSampleSize(srcW, srcH, targetW, targetH);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null && (bitmap.getWidth() > targetW || bitmap.getHeight() > targetH)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);
                // createScaledBitmap can return the same object, so the source is recycled only
                // when a new bitmap was made.
                if (scaled != bitmap) {
                    BitmapUtils.recycle(bitmap);
                }
                bitmap = scaled;
            }
        }
        // BitmapFactory returns null for data it cannot decode.
        if (bitmap == null) {
            return Response.error(new ParseError(networkResponse));
        }
        ImageProcessor processor = this.postProcessor;
        Bitmap processed;
        if (processor == null) {
            processed = bitmap;
        } else {
            processed = processor.process(bitmap);
        }
        // When the processor returned a different bitmap, the intermediate one is recycled, unless
        // the processor already recycled it.
        if (processed != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Cache.Entry cacheEntry = null;
        try {
            // Header parsing errors are swallowed; the null entry that results is replaced in
            // parseCacheHeaders.
            cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        } catch (Exception exception) {
        }
        Cache.Entry entry = parseCacheHeaders(cacheEntry, networkResponse);
        return Response.success(processed, entry);
    }

    /**
     * A null entry is replaced by a new one whose ttl and softTtl are both now plus ttlMillis and
     * whose server date is now. An expired entry has both lifetimes moved to now plus ttlMillis.
     * An entry that is still live comes back unchanged.
     */
    protected Cache.Entry parseCacheHeaders(Cache.Entry entry, NetworkResponse networkResponse) {
        long now = System.currentTimeMillis();
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = networkResponse.data;
            entry.etag = networkResponse.headers.get("ETag");
            entry.ttl = ttlMillis + now;
            entry.softTtl = entry.ttl;
            entry.serverDate = now;
            entry.responseHeaders = networkResponse.headers;
        } else if (entry.isExpired()) {
            entry.ttl = now + ttlMillis;
            entry.softTtl = entry.ttl;
        }
        return entry;
    }

    protected void notifyListener(Bitmap bitmap) {
        listener.onResponse(bitmap);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Off the main thread the request is only marked cancelled. On the main thread the error
        // listener is also called at once with "Force cancelled!".
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        deliverError(new VolleyError("Force cancelled!"));
    }

    public void setPostProcessor(ImageProcessor imageProcessor) {
        postProcessor = imageProcessor;
    }
}
