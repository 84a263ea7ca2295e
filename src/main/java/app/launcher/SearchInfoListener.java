/*
 * Callbacks from SearchEngineManager when the engines change or one is chosen.
 */
package app.launcher;

import org.solrirel.searchprotocol.lib.SEInfo;

public interface SearchInfoListener {
    void onEnginesUpdated();

    void onEngineSelected(SEInfo engine);
}
