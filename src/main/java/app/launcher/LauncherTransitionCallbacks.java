package app.launcher;

public interface LauncherTransitionCallbacks {
}
