/*
 * Settings the Builder fills and VideoRenderer reads: source URL, looping, channel volumes and
 * listeners.
 */
package app.launcher;

public class VideoOptions {
    public VideoCacheListener cacheListener;
    public VideoPlayerCallback eventListener;
    public String url;

    // 是否循环播放
    public boolean looping = false;

    // 声音
    public float volumeLeft = 1f;
    public float volumeRight = 1f;
}
