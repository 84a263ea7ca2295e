/*
 * Pairs a BadgeComponentItem with a selected flag for the folder picker. The flag starts false and
 * info starts null until set.
 */
package app.launcher;

public class SelectableApp {
    private BadgeComponentItem info;
    private boolean selected;

    public BadgeComponentItem getInfo() {
        return info;
    }

    public void setInfo(BadgeComponentItem info) {
        this.info = info;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
