package app.launcher;

/**
 * Told when the app list shown in search changes: how many entries it shows and whether more
 * than that are available.
 */
public interface AppListListener {
    void updateCardVisibility(int count, boolean hasMore);
}
