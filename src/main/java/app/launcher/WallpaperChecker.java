package app.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tries to apply the content behind a URI as wallpaper. The result is valid only when
 * setWallpaperStream returns true.
 */
public class WallpaperChecker extends UseCase<WallpaperChecker.Request, WallpaperChecker.Result> {
    private static final String TAG = "buz";

    @Override
    protected void process(Request request) {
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
            boolean setWallpaperStream = WallpaperLoader.getInstance().setWallpaperStream(inputStream, 0, 0);
            Result result = new Result(setWallpaperStream);
            getCallback().onResult(result);
        } catch (Exception e) {
            Result result = new Result(false);
            getCallback().onResult(result);
        } finally {
            // The stream is closed on every path, and errors from close are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static final class Request implements UseCase.Request {
        private Context context;
        private Uri uri;

        public Request(Context context, Uri uri) {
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

    public static final class Result implements UseCase.Response {
        private boolean valid;

        public Result(boolean valid) {
            this.valid = valid;
        }

        public boolean isValid() {
            return this.valid;
        }
    }
}
