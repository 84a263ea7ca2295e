package app.launcher;

public class BookmarkAdapter {
}
