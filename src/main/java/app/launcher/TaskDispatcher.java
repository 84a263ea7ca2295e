/*
 * Singleton entry point that runs an AsyncRequest on a background executor and routes its outcome
 * back through that executor. execute stores the parameters on the request, wraps the caller's
 * listener in a ForwardingListener and queues dispatch(). When the request calls onSuccess or
 * onFailure, the wrapper passes the outcome to deliverResult or deliverFailure, which the executor
 * posts.
 */
package app.launcher;

public class TaskDispatcher {
    private static TaskDispatcher instance;
    private final AsyncRequestExecutor executor;


    public static TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher(new ThreadPoolTaskExecutor());
        }
        return instance;
    }

    // AsyncRequestExecutor plays like a thread pool
    private TaskDispatcher(AsyncRequestExecutor executor) {
        this.executor = executor;
    }


    public <T extends AsyncRequest.Params, R extends AsyncRequest.Result> void execute(final AsyncRequest<T, R> request, T params,
                                                                                       AsyncRequest.Listener<R> listener) {
        // Both are set before the runnable is queued, so dispatch on the worker thread finds them
        // in place.
        request.setRequest(params);
        request.setListener(new ForwardingListener<R>(listener, this));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.dispatch();
            }
        });
    }

    public <V extends AsyncRequest.Result> void deliverResult(V result, AsyncRequest.Listener listener) {
        executor.deliverResult(result, listener);
    }

    public <V extends AsyncRequest.Result> void deliverFailure(AsyncRequest.Listener<V> listener) {
        executor.deliverFailure(listener);
    }

    /**
     * Sits between the request and the caller's listener so each outcome goes through the executor
     * and reaches the listener wherever the executor posts it.
     */
    static final class ForwardingListener<V extends AsyncRequest.Result> implements AsyncRequest.Listener<V> {
        private final AsyncRequest.Listener<V> listener;
        private final TaskDispatcher dispatcher;

        ForwardingListener(AsyncRequest.Listener<V> listener, TaskDispatcher dispatcher) {
            this.listener = listener;
            this.dispatcher = dispatcher;
        }

        @Override
        public void onSuccess(V result) {
            dispatcher.deliverResult(result, listener);
        }

        @Override
        public void onFailure() {
            dispatcher.deliverFailure(listener);
        }
    }
}
