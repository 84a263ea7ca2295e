/*
 * One menu row's data; MenuDialog treats 0 for titleRes or icon as none.
 */
package app.launcher;

public class MenuEntry {

    CharSequence title;
    int titleRes;
    int icon;

    int id;

    public MenuEntry(int titleRes, int icon, int id) {
        this.icon = icon;
        this.titleRes = titleRes;
        this.id = id;
    }

}
