/*
 * Transforms a bitmap; BatchingImageLoader sets it as a BitmapRequest post-processor.
 */
package app.launcher;

import android.graphics.Bitmap;

public interface ImageProcessor {
    Bitmap process(Bitmap bitmap);
}
