/*
 * Receives outcomes from NewsResultHandler: onSuccess only for HTTP 200 with data, and onFailure
 * for everything else.
 */
package app.launcher;

public interface NewsLoadListener<T> {

  void onSuccess(NewsLoadResult<T> result);

  void onFailure(NewsLoadResult<T> result);
}
