package app.launcher;

/**
 * What the search browser hands its picks view and the search state dispatcher. Its state
 * callbacks do nothing, so implementing it adds no behaviour.
 */
public interface SearchPicksListener extends SearchStateCallbacks.SearchStateListener {

    @Override
    default void onStateChanged(boolean isActive) {
    }

    @Override
    default void onContextReady(android.content.Context context) {
    }
}
