/*
 * Receives per-URL cache progress percentages and the finished cached file.
 */
package app.launcher;

import java.io.File;

/**
 * 视频缓存接口
 */
public interface VideoCacheListener {
    void onProgress(String url, int progress);

    void onCached(String url, File file);
}
