package app.launcher;

public class NotificationManager {
}
