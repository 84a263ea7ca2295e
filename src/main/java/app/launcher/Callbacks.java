package app.launcher;

/**
 * Callbacks of the JSON requests (JsonHttpClient).
 */
public final class Callbacks {
    private Callbacks() {
    }

    /** Told when a request failed. */
    public interface ErrorListener {
        void onError(RequestError error);
    }
}
