package app.launcher;

/**
 * Which feed items a list shows, by the item's show code: 0 hidden, anything else shown.
 */
public class ItemFilter {

    public static boolean isVisible(int show) {
        return show != 0;
    }

    public static boolean isSupported(int show) {
        return isVisible(show);
    }
}
