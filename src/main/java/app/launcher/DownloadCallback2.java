package app.launcher;

/**
 * download callback.
 */
public interface DownloadCallback2 {
    /**
     * Exactly one of these runs per ImageDownloadTask, on the executor thread.
     */
    public void onSuccess();
    public void onFailure();
}
