package app.launcher;

public class LauncherStats {
}
