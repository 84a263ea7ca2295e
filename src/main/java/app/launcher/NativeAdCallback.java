package app.launcher;

/**
 * Receives the native ad an adapter loaded, or its error.
 */
public interface NativeAdCallback extends AdLoadCallback {
    void onLoaded(NativeAdData ad);
}
