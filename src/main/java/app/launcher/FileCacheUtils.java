/*
 * Helpers for the video cache: recognizing web URLs, asking the shared proxy whether a URL is
 * cached, and locating the cache directory. That directory is a v_c folder inside the app cache
 * directory, where files are named by the URL's path component.
 */
package app.launcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileCacheUtils{

    public static boolean isWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern pattern = Patterns.WEB_URL;
            Matcher matcher = pattern.matcher(url);
            return matcher.matches();
        }
        return false;
    }

    public static boolean isCached(Context context, String url) {
        ProxyServer proxy = ProxyCacheManager.getInstance().getProxy(context.getApplicationContext());
        return proxy.isCached(url);
    }

    /**
     * Looks for a file under the cache directory at the URL's path, so a path /v/clip.mp4 gives
     * v_c/v/clip.mp4; returns null when no such file exists.
     */
    public static File getCachedFile(Context context, String url) {
        File cacheDir = getCacheDirectory(context);
        File videoFile = new File(cacheDir, getUriPath(url));
        if (videoFile.exists()) {
            return videoFile;
        }
        return null;
    }

    public static File getCacheDirectory(Context context) {
        return new File(context.getCacheDir().getAbsolutePath() + File.separator + "v_c");
    }

    public static String getUriPath(String url) {
        String path = "";
        if (url != null) {
            Uri uri = Uri.parse(url);
            path = uri.getPath();
        }
        return path;
    }
}
