/*
 * Callback for hot word taps, reporting the tapped entry and its rank.
 */
package app.launcher;

import org.solrirel.searchprotocol.lib.HWInfo;

public interface HotWordListener {
    void onHotWordClicked(HWInfo hwInfo, int rank);

    void onAction();
}
