package app.launcher;

public class BaseUrlCheckTask {
}
