/*
 * Single-method callback that SearchFantasyManager.requestBookmarkConsent invokes when saving may
 * go ahead.
 */
package app.launcher;

public interface ConsentCallback {

    void onConsent();
}
