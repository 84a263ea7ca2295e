/*
 * Callback for SearchProtocolInfo; SearchManager implements it to queue received info.
 */
package app.launcher;

import org.solrirel.searchprotocol.lib.SearchProtocolInfo;

public interface InfoListener
{
    void onInfoReceived(final SearchProtocolInfo p0);
}
