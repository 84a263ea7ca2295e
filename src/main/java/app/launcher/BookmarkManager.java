package app.launcher;

public interface BookmarkManager {
}
