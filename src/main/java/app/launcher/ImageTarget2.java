package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receiver for a finished image load and the drawable to show.
 */
public interface ImageTarget2 {

    void onImageLoaded(ImageLoader7.ImageContainer loadContainer, String imageKey, Bitmap data, Drawable subscriber, int errState);

    void setImageDrawable(Drawable drawable);
}
