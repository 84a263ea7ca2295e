package app.launcher;

public class EventBackend {
}
