/*
 * Holds one app's row in the lock list: the AllAppsEntry it came from, the display label, the
 * package name, and the selected and locked flags. The label and the locked flag can change after
 * construction. toString returns the package name, so anything that prints or compares the item as
 * text sees the package and not the label.
 */
package app.launcher;

public class AppLockItem implements Labeled, ChildItem {
    private AllAppsEntry appEntry;
    private String label;
    private String packageName;
    private boolean selected;
    private boolean locked;

    public AppLockItem(AllAppsEntry appEntry, String label, String packageName,
                       boolean selected, boolean locked) {
        this.appEntry = appEntry;
        this.label = label;
        this.packageName = packageName;
        this.selected = selected;
        this.locked = locked;
    }

    public AllAppsEntry getAppEntry() {
        return appEntry;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public String toString() {
        return packageName;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
