package app.launcher;

/**
 * The badge counter of the launcher icon, when one is set.
 */
public final class BadgeRegistry {
    private static volatile BadgeCounter counter;

    private BadgeRegistry() {
    }

    public static BadgeCounter getBadgeCounter() {
        return counter;
    }

    public static void setBadgeCounter(BadgeCounter badgeCounter) {
        counter = badgeCounter;
    }
}
