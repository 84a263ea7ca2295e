package app.launcher;

public class BookmarkItem {
}
