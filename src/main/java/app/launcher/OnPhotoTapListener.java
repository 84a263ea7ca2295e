package app.launcher;

import android.widget.ImageView;

/**
 * Told of a tap on a photo, at its position relative to the photo (0 to 1 each way).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
