package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Turns a long share link into a short one. No link-shortening service is set up for this
 * launcher, so every request answers onError on the main thread and callers share the full link.
 */
public final class ShortLinkHelper {

    /** The result of one request, on the main thread. */
    public interface Callback {
        void onSuccess(String shortLink);

        void onError();
    }

    private ShortLinkHelper() {
    }

    public static void shorten(Context context, String url, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}
