/*
 * Callback reporting that something became visible or hidden.
 */
package app.launcher;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);

}
