/*
 * Groups cache items under a head item with checked, total and cleaned byte counts.
 */
package app.launcher;

import java.util.List;

public class RubbishGroup {
    public long checkedSize = 0;
    public List<CacheItem> items = null;
    public CacheItem headItem = null;
    public int type = -1;
    public long totalSize = ScanManager.getConfig().getIntervalMs();
    public long cleanedSize = 0;

    public RubbishGroup(int aType)
    {
        type = aType;
        // totalSize starts from the scan config's interval value, except for type 106, which
        // starts at 0.
        if(type == 106)
        {
            totalSize = 0;
        }
    }
}
