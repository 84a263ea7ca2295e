/*
 * Broadcasts search-state changes and a ready context to the registered SearchStateListeners, in
 * the order they were added. getInstance returns a shared instance, but the public constructor
 * also allows separate dispatchers with their own lists.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class SearchStateDispatcher {
    
    private static SearchStateDispatcher instance;
    private List<SearchStateCallbacks.SearchStateListener> listeners;
    
    public SearchStateDispatcher() {
        listeners = new ArrayList<>();
    }
    
    public static synchronized SearchStateDispatcher getInstance() {
        if (instance == null) {
            instance = new SearchStateDispatcher();
        }
        return instance;
    }
    
    /**
     * Adding the same listener twice makes it hear each event twice; one removeListener call drops
     * only one of those entries.
     */
    public void addListener(SearchStateCallbacks.SearchStateListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(SearchStateCallbacks.SearchStateListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Adding or removing a listener from inside a callback changes the list during iteration, and
     * ArrayList then throws ConcurrentModificationException.
     */
    public void notifyStateChanged(boolean isActive) {
        for (SearchStateCallbacks.SearchStateListener listener : listeners) {
            listener.onStateChanged(isActive);
        }
    }
    
    public void notifyContextReady(android.content.Context context) {
        for (SearchStateCallbacks.SearchStateListener listener : listeners) {
            listener.onContextReady(context);
        }
    }
}
