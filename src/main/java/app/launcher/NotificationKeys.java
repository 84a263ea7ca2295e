/*
 * Shared string constants; the fields are public static and not final.
 */
package app.launcher;

public class NotificationKeys {
    public static String keyNotificationCleaner = "notification_cleaner";
    public static String keySettings = "settings";
    public static String keyPerformance = "performance";
    public static String keyDesktop = "desktop";
    public static String keyNotification = "notification";
    public static String keyNotificationGuide = "notification_guide";
    public static String keyResultPage = "result_page";
    public static String keyAllApps = "allapps";
    public static String keySearch = "search";
    public static String keyDeeplink = "deeplink";
    public static String keySmartLocker = "smart_locker";

    public static String keyBoostResultPage = "boost_result_page";
    public static String keyNotificationCleanerIcon = "notification_cleaner_icon";
    public static String keyNotificationCleanerCard = "notification_cleaner_card";
    public static String keyPerformanceSpin = "performance_spin";
    public static String keyNotificationAccess = "notification_access";
    public static String keyNotificationOpenSuccess = "notification_open_success";
    public static String keyNotificationCleanerGuide = "notification_cleaner_guide";

    /**
     * keyModuleEnable and keyModuleServiceAlive are the Bundle keys that
     * NotificationEventSender.putStatusExtras writes its two booleans under; the other values are
     * plain strings available to callers.
     */
    public static String keyModuleEnable = "notification_clean_module_enable_b";
    public static String keyModuleServiceAlive = "notification_clean_module_service_alive_b";
}
