package app.launcher;

/**
 * Which feed items a list can show, by the item's show code (its card type, see CardViewCreator).
 */
public class ItemFilter {

    /** The news list's cards: news 11 to 14, photo sets 21 to 24, video 25. */
    public static boolean isVisible(int show) {
        return (show >= 11 && show <= 14) || (show >= 21 && show <= 25);
    }

    /** The video list's card, which NewsVideoAdapter binds as a VideoHolder: 25. */
    public static boolean isSupported(int show) {
        return show == 25;
    }
}
