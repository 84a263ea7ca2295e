package app.launcher;

import android.media.MediaPlayer;

/**
 * 视频播放事件操作接口
 */
public interface VideoPlayerCallback {
    /**
     * 准备状态
     */
    void onPreparing();

    /**
     * 播放异常
     */
    void onError(int what, int extra);

    /**
     * 播放状态
     *
     * @param player 对外的视频播放器对象
     */
    void onPlayerReady(MediaPlayer player);

    /**
     * 视频是否缓冲状态
     *
     * @param buffering true则为正在缓冲，false则为缓冲结束可以播放
     */
    void onBufferingChanged(boolean buffering);

    /**
     * 播放完成
     */
    void onCompletion();
}
