/*
 * Builds a DefaultImageLoader from the given disk cache, paired with an EmptyBitmapCache whose
 * lookups always miss.
 */
package app.launcher;

import android.content.Context;

public class ImageLoaderFactory {
    public static ImageCache createImageLoader(Context context, ImageDiskCache memoryCache) {
        return new DefaultImageLoader(context, memoryCache, new EmptyBitmapCache());
    }
}
