package app.launcher;

public class BitmapMemoryCache {
}
