/*
 * Paging operations: reset to the start, record a loaded page, and request the next one.
 */
package app.launcher;

/**
 * Paging Operation
 */
public interface PagingPresenter {
    void resetPaging();

    void onPageLoaded(int pageCount, long startFrom);

    void loadNextPage();
}
