/*
 * Runs a request's work, then hands its listener either the typed result or a failure.
 */
package app.launcher;

public interface AsyncRequestExecutor {

    public void execute(Runnable runnable);

    public <V extends AsyncRequest.Result> void deliverResult(V result, AsyncRequest.Listener<V> listener);

    public <V extends AsyncRequest.Result> void deliverFailure(AsyncRequest.Listener<V> listener);
}
