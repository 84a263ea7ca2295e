package app.launcher;

/**
 * Receives the verdict of a URL check, or that it failed.
 */
public interface UrlCheckListener {

    void onResult(String url, int result, boolean isCache);

    void onError(String url);
}
