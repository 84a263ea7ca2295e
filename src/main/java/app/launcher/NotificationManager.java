package app.launcher;

/**
 * The browser's prompt to turn on its notification, made by SearchViewFactory when that module is
 * present.
 */
public interface NotificationManager {
    void showOpenNotification();
}
