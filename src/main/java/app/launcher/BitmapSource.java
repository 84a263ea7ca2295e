/*
 * Contract for getting a bitmap by string within a maximum size, either directly or asynchronously
 * through a callback.
 */
package app.launcher;

import android.graphics.Bitmap;

public interface BitmapSource {

    Bitmap loadBitmap(String s, int maxWidth, int maxHeight);

    Object load(String s, BitmapLoadCallback<Bitmap> callback, ImageProcessor processor, int maxWidth, int maxHeight, Object tag);
}
