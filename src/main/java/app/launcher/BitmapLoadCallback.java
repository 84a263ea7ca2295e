/*
 * Callbacks a bitmap load reports to: start, progress, then keyed result.
 */
package app.launcher;

public interface BitmapLoadCallback<T> {

    void onStart();

    void onProgress(int from, Object data);

    void onResult(int from, String key, T data);

}
