package app.launcher;

/**
 * Localized marker texts of the radar, filled by the radar screen when it starts: 0 kilometre,
 * 1 subscription, 2 man, 3 female, 4 online.
 */
public class PrefsStringSlots {
    public static final String[] names = {"", "", "", "", ""};
}
