package app.launcher;

public class AppBootstrap {
}
