/*
 * Called when no URL is set to load, so the caller can show other content.
 */
package app.launcher;

public interface FallbackListener {
    void onFallback();
}
