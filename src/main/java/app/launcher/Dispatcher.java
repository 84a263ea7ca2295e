/*
 * Separates running work off the caller's thread from delivering a use case's result and
 * completion to its callback.
 */
package app.launcher;

public interface Dispatcher {

    void executeAsync(Runnable runnable);

    <V extends UseCase.Response> void postResult(V response, UseCase.Callback<V> callback);

    <V extends UseCase.Response> void postCompletion(UseCase.Callback<V> callback);
}
