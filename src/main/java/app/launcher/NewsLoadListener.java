package app.launcher;

/**
 * Called on the Looper thread that created the LoadRequest. onFailure may receive null.
 */
public interface NewsLoadListener<T> {

  void onSuccess(LoadResult2<T> result);

  void onFailure(LoadResult2<T> result);
}
