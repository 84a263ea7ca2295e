/*
 * Reports whether one image download and save succeeded or failed.
 */
package app.launcher;

/**
 * download callback.
 */
public interface ImageDownloadCallback {
    public void onSuccess();
    public void onFailure();
}
