package app.launcher;

import java.util.ArrayList;

/**
 * Results of image loads: all images of a batch, or one image.
 */
public final class ImageCallbacks {
    private ImageCallbacks() {
    }

    public interface BatchCallback {
        void onSuccess(ArrayList<UrlDrawable> drawables);

        void onFailure();
    }

    public interface SingleCallback<T> {
        void onSuccess(T result);

        void onFailure(Exception e, String url);
    }
}
