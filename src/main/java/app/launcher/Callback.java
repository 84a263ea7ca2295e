/*
 * Single-method hook that CallbackRegistry invokes when fired.
 */
package app.launcher;

public interface Callback {
    void onTriggered();
}
