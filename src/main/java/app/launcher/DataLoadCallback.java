package app.launcher;

/**
 * Both outcomes carry the same LoadResult3, holding the codes and the data.
 */
public interface DataLoadCallback<T> {
    void onSuccess(LoadResult3<T> result);

    void onFailure(LoadResult3<T> result);
}
