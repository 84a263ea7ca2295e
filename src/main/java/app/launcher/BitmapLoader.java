/*
 * Contract for getting bitmaps synchronously from memory or asynchronously through a callback,
 * with a lock object that is also passed to recycle.
 */
package app.launcher;

import android.graphics.Bitmap;

public interface BitmapLoader {

    void recycle(Object loadLock);

    Bitmap loadFromMemory(BitmapSource loadType, String key, int width, int height, int flags);

    void loadAsync(BitmapSource loadType, String key, BitmapLoadCallback<Bitmap> listener, ImageProcessor processor, int width, int height, Object loadLock, int flags);

}
