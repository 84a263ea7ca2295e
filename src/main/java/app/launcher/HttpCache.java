package app.launcher;

public class HttpCache {
}
