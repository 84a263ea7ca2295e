/*
 * Cache that stores nothing: lookups always return null, and put and clear do nothing.
 */
package app.launcher;

import android.graphics.Bitmap;

public class EmptyBitmapCache implements ClearableImageCache {
    @Override
    public Bitmap getBitmap(String url) {
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    }

    @Override
    public void clear() {
    }
}
