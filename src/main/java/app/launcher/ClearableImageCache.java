package app.launcher;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache that BatchingImageLoader.clearCache() can also empty.
 */
public interface ClearableImageCache extends ImageLoader.ImageCache {
    void clear();
}
