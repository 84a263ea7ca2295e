/*
 * Holds one search-engine cache record: a key, a label and engine entries.
 */
package app.launcher;

import java.util.List;

import org.solrirel.searchprotocol.lib.SEInfo;

public class SeCacheEntry
{
    public String key;
    public List<SEInfo> seInfos;
    public String label;
}
