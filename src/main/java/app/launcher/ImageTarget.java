/*
 * Receives a finished image load from a BatchingImageLoader container, with its URL, bitmap,
 * placeholder and state.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageTarget {

    void onImageLoaded(BatchingImageLoader.ImageContainer container, String url, Bitmap bitmap, Drawable placeholder, int state);

    void setImageDrawable(Drawable drawable);
}
