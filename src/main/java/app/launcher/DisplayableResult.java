/*
 * Scan results ready for display, with checked and total byte counts. displayType comes from
 * ScanManager's config at construction, and results starts empty.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class DisplayableResult {
    public long checkedSize = 0;
    public long totalSize = 0;
    public int displayType = ScanManager.getConfig().getDefaultGroup();
    public List<JunkItem> results = new ArrayList<JunkItem>();
    
    @Override
    public String toString() {
        return "DisplayableResult{"
                + "checkedSize=" + checkedSize
                + ", totalSize=" + totalSize
                + ", displayType=" + displayType
                + ", results=" + results.toString()
                + "}";
    }
}
