/*
 * Request whose response is cached in the file VideoRequests chooses, and whose cached text is
 * accepted only when hasVideos finds videos in it. Parameters and the encryption flag are
 * inherited unchanged. A response is parsed into the RadarProfile passed as the first callback
 * argument.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileCacheRequest extends CachedJsonRequest {
    public FileCacheRequest(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    protected StringBuilder buildParams() {
        return super.buildParams();
    }

    @Override
    public boolean needsEncryption() {
        return super.needsEncryption();
    }

    @Override
    protected File getCacheFile() {
        return VideoRequests.getVideoCacheFile(context);
    }

    /**
     * An empty response is ignored. When args is present, args[0] must be a RadarProfile (the
     * cast throws otherwise) and receives the parsed videos.
     */
    @Override
    protected void onResponse(String responseStr, Object[] args) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }

        if (args != null && args.length != 0) {
            RadarProfile store = (RadarProfile) args[0];
            if (store != null) {
                VideoRequests.parseVideos(responseStr, store);
            }
        }
    }

    /**
     * Returns VideoRequests.getDeviceId for the context; getCacheFile is what locates the cache
     * file.
     */
    public String getCachePath() {
        return VideoRequests.getDeviceId(context);
    }

    @Override
    protected boolean isValid(String cacheData) {
        return hasVideos(cacheData);
    }
}
