/*
 * Callbacks from result cards to their host panel.
 */
package app.launcher;

public interface ResultCardListener {
    void onResultShown();

    void dismiss();
}
