/*
 * Lazily creates one shared instance that relays start and stop calls to the single listener last
 * given to setListener. Setting a new listener replaces the old one, and calls made while none is
 * set are ignored.
 */
package app.launcher;

public class StateNotifier {

    private static StateNotifier instance = null;
    private Listener listener;

    private StateNotifier() {
    }

    public static StateNotifier getInstance() {
        if (instance == null) {
            instance = new StateNotifier();
        }
        return instance;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public interface Listener {
        void onStart();
        void onStop();
    }
}
