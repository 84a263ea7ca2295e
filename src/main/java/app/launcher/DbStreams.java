package app.launcher;

public class DbStreams {
}
