/*
 * Runs a use case off the calling thread and routes its callbacks back through a Dispatcher.
 * execute stores the request, wraps the caller's callback in a DelegatingCallback and queues
 * useCase.execute on the dispatcher. When the use case calls onResult or onFinished on that
 * wrapper, the call goes through deliver or deliverCompletion to postResult or postCompletion.
 * With ExecutorDispatcher, the work runs on a pool thread and the callbacks run on the main
 * thread.
 */
package app.launcher;

public class UseCaseExecutor {

    private static UseCaseExecutor instance;

    private final Dispatcher dispatcher;

    public UseCaseExecutor(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public <T extends UseCase.Request, R extends UseCase.Response> void execute(final UseCase<T, R> useCase, T request, UseCase.Callback<R> outCallback) {
        useCase.setRequest(request);
        // A use case instance holds one request and callback at a time, so each call here
        // overwrites those from any earlier call.
        useCase.setCallback(new DelegatingCallback<R>(outCallback, this));

        dispatcher.executeAsync(new Runnable() {
            @Override
            public void run() {
                useCase.execute();
            }
        });
    }

    public <V extends UseCase.Response> void deliver(final V response, final UseCase.Callback<V> callback) {
        dispatcher.postResult(response, callback);
    }

    private <V extends UseCase.Response> void deliverCompletion(final UseCase.Callback<V> callback) {
        dispatcher.postCompletion(callback);
    }

    /**
     * Holds the caller's callback and this executor, so anything the use case reports is sent
     * through the dispatcher instead of being called directly on the worker thread.
     */
    static final class DelegatingCallback<V extends UseCase.Response> implements UseCase.Callback<V> {

        private final UseCase.Callback<V> delegate;
        private final UseCaseExecutor dispatcher;

        public DelegatingCallback(UseCase.Callback<V> delegate, UseCaseExecutor dispatcherWrapper) {
            this.delegate = delegate;
            this.dispatcher = dispatcherWrapper;
        }

        @Override
        public void onResult(V response) {
            dispatcher.deliver(response, delegate);
        }

        @Override
        public void onFinished() {
            dispatcher.deliverCompletion(delegate);
        }
    }

    /**
     * Built on the first call with an ExecutorDispatcher and reused afterwards.
     */
    public static UseCaseExecutor getInstance() {
        if (instance == null) {
            instance = new UseCaseExecutor(new ExecutorDispatcher());
        }
        return instance;
    }
}
