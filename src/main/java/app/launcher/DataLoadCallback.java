package app.launcher;

/**
 * Both outcomes carry the same LoadResult, holding the codes and the data.
 */
public interface DataLoadCallback<T> {
    void onSuccess(LoadResult<T> result);

    void onFailure(LoadResult<T> result);
}
