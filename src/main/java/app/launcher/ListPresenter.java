/*
 * Lifecycle contract for list screens: a creation hook, a data load, and a page-change notice
 * carrying an id and a version.
 */
package app.launcher;

public interface ListPresenter {

    void onCreate();

    void loadData();

    void onPageChanged(int fromId, long fromVersion);
}
