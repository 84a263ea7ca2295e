/*
 * Callbacks an implementer receives when a view is entered, exited, resumed or destroyed.
 */
package app.launcher;

public interface ViewStateListener {
    void onEnter();

    void onExit();

    void onResume();

    void onDestroy();
}
