/*
 * Extends BitmapSource with display, which ties a load to a view with a placeholder, retry policy,
 * priority and config, and with destroy, which releases the loader.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.view.View;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;


public interface ImageCache extends BitmapSource {

    /**
     * Returned by display so a caller can cancel that load later.
     */
    public interface ImageHandle {

        void cancel();
    }

    <TRemoteImageView extends View & ImageTarget> ImageHandle display(String url, TRemoteImageView imageView, int placeHolderResId, int maxWidth,
                                                                       int maxHeight,  Object tag, RetryPolicy retryPolicy,
                                                                       Request.Priority priority, Bitmap.Config bitmapConfig);

    void destroy();
}
