/*
 * A use case that reads an image from a content URI and passes the stream to
 * WallpaperLoader.setWallpaperStream. Through the callback, it reports whether that call returned
 * true. A null URI ends with onFinished and no result. Otherwise a WallpaperCheckResult is
 * delivered, false on any exception, and the stream is closed afterwards.
 */
package app.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperChecker extends UseCase<WallpaperChecker.WallpaperCheckRequest, WallpaperChecker.WallpaperCheckResult> {
    private static final String TAG = "buz";

    @Override
    protected void process(WallpaperCheckRequest request) {
        Context context = request.getContext();
        WallpaperManager.getInstance(context);
        Environment.getExternalStorageDirectory();
        Uri uri = request.getUri();
        // A null URI only finishes, with no result. Failures after this point still arrive
        // through onResult with valid set to false.
        if (uri == null) {
            getCallback().onFinished();
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // The loader's boolean becomes the result's valid flag unchanged.
            boolean setWallpaperStream = WallpaperLoader.getInstance().setWallpaperStream(inputStream, 0, 0);
            WallpaperCheckResult result = new WallpaperCheckResult(setWallpaperStream);
            getCallback().onResult(result);
        } catch (Exception e) {
            WallpaperCheckResult result = new WallpaperCheckResult(false);
            getCallback().onResult(result);
        } finally {
            // Close failures are ignored, so they cannot replace a result already sent.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Carries the context used to open the stream and the URI to read.
     */
    public static final class WallpaperCheckRequest implements UseCase.Request {
        private Context context;
        private Uri uri;

        public WallpaperCheckRequest(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        public Context getContext() {
            return this.context;
        }

        public Uri getUri() {
            return this.uri;
        }
    }

    /**
     * valid is true only when setWallpaperStream returned true without throwing.
     */
    public static final class WallpaperCheckResult implements UseCase.Response {
        private boolean valid;

        public WallpaperCheckResult(boolean valid) {
            this.valid = valid;
        }

        public boolean isValid() {
            return this.valid;
        }
    }
}
