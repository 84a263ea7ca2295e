/*
 * Holds an imported launcher's package and version (versionCode stays -1 until set), its folder
 * items and its badge extras.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class LauncherInfo {
    public String packageName = null;
    public String versionName = null;
    public int versionCode = -1;
    public final List<FolderInfo> items = new ArrayList<>(10);
    public final List<BadgeComponentItem> extras = new ArrayList<>(100);

    public LauncherInfo() {
        super();
    }
}
