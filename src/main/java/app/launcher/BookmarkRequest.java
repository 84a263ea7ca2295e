package app.launcher;

public class BookmarkRequest {
}
