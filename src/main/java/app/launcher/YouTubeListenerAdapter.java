/*
 * Implements every YouTubeListener method with an empty body, so a subclass overrides only the
 * events it cares about. Because the class is abstract it must be subclassed, although no method
 * is left unimplemented.
 */
package app.launcher;

public abstract class YouTubeListenerAdapter implements YouTubeWebView.YouTubeListener {
    @Override
    public void onSecondChanged(double second) {}
    @Override
    public void onProgress(float progress) {}
    @Override
    public void onStateChanged(int state) {}
    @Override
    public void onError(String message) {}
    @Override
    public void onDurationChanged(float duration) {}
    @Override
    public void onLoadProgress(int progress) {}
    @Override
    public void onVideoIdChanged(String videoId) {}
    @Override
    public void onTitleChanged(String title) {}
    @Override
    public void onQualityChanged(String quality) {}
    @Override
    public void onReady() {}
    @Override
    public void onFinish() {}
}
