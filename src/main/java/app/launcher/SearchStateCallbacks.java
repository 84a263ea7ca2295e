/*
 * Holds the listener interface that SearchStateDispatcher uses to broadcast search state.
 */
package app.launcher;

public class SearchStateCallbacks {
    
    public interface SearchStateListener {
        void onStateChanged(boolean isActive);
        void onContextReady(android.content.Context context);
    }
}
