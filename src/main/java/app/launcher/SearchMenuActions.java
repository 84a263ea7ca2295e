package app.launcher;

/**
 * What the browser's option menu tells its activity: when it shows or hides, and which entry was
 * chosen. isCurrentChannelEnabled is true on a picks channel, where sharing and bookmarking are
 * off.
 */
public interface SearchMenuActions {

    void setForegroundVisible(boolean isShow);

    boolean isCurrentChannelEnabled();

    void closeShortcutMenu();

    void onBookmarkMenu();

    void onAddBookmarkMenu();

    void onDownloadMenu();

    void onShareMenu();

    void onClearDataMenu();

    void copyUrl();

    void onQuitMenu();
}
