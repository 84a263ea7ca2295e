package app.launcher;

public class LauncherAppInfo {
}
