package app.launcher;

import java.util.ArrayList;

/**
 * Callbacks of the image loaders: a batch of images loaded together, or a single image.
 */
public final class ImageCallbacks {
    private ImageCallbacks() {
    }

    /** Told once every image of the batch is there, or once any of them failed. */
    public interface BatchCallback {
        void onLoaded(ArrayList<UrlDrawable> drawables);

        void onFailed();
    }

    /** Told of the loaded image, or of the failure to load it from the URL. */
    public interface SingleCallback<T> {
        void onSuccess(T result);

        void onFailure(Exception error, String url);
    }
}
