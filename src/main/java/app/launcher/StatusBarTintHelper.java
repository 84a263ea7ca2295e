package app.launcher;

public class StatusBarTintHelper {
}
