package app.launcher;

/**
 * Outcome of an HttpCall, delivered on the network thread.
 */
public interface RequestListener<T> {

    void onSuccess(ParseResult<T> result);

    void onError(Exception e);
}
