package app.launcher;

/**
 * One entry of the language list: its locale code ("locale" follows the system), the shown name,
 * a sort weight and whether it is the selected one.
 */
public class LanguageItem {
    public boolean selected;
    public String code;
    public String title;
    public int weight;

    public LanguageItem(boolean selected, String code, String title, int weight) {
        this.selected = selected;
        this.code = code;
        this.title = title;
        this.weight = weight;
    }
}
