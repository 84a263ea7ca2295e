package app.launcher;

/**
 * The badge counter of the launcher icon, when one is set.
 */
public final class BadgeRegistry {
    private static volatile BadgeCounter2 counter;

    private BadgeRegistry() {
    }

    public static BadgeCounter2 getBadgeCounter() {
        return counter;
    }

    public static void setBadgeCounter(BadgeCounter2 badgeCounter) {
        counter = badgeCounter;
    }
}
