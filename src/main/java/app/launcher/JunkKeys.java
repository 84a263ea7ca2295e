package app.launcher;

/**
 * Junk-cleaner event names and the sources that open the cleaner, as NotificationKeys holds them
 * for the notification cleaner.
 */
public final class JunkKeys {
    public static final String junkCleanPage = "junk_clean_page";
    public static final String junkCleanNotifications = "junk_clean_notifications";
    public static final String cleanJunk = "clean_junk";
    public static final String resultNonePageOk = "result_none_page_ok";

    public static final String desktop = "desktop";
    public static final String performance = "performance";
    public static final String toolsNotification = "tools_notification";
    public static final String pkgRemove = "pkg_remove";
    public static final String FROM_RESULT_PAGE = "result_page";
    /** Sources of the reminders sent when junk reaches a size, or after some days. */
    public static final String quantity = "quantity";
    public static final String day = "day";

    private JunkKeys() {
    }
}
