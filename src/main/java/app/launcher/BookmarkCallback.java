package app.launcher;

public class BookmarkCallback {
}
