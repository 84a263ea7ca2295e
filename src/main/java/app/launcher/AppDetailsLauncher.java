package app.launcher;

public class AppDetailsLauncher {
}
