/*
 * Receives the final LoadResult as success or failure, as ResultHandler decides.
 */
package app.launcher;

public interface LoadCallback<T> {
    void onSuccess(LoadResult<T> result);
    void onFailure(LoadResult<T> result);
}
