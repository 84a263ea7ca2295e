/*
 * Base for a unit of work with a typed request and response. The executor stores a request and
 * callback on it, then calls execute on a worker thread, which passes the stored request to
 * process. process can reach the callback through getCallback to call onResult and onFinished.
 */
package app.launcher;

public abstract class UseCase<Q extends UseCase.Request, P extends UseCase.Response> {

    private Q request;
    private Callback<P> callback;

    public void setRequest(Q request) {
        this.request = request;
    }

    public Callback<P> getCallback() {
        return callback;
    }

    public void setCallback(Callback<P> callback) {
        this.callback = callback;
    }

    protected abstract void process(Q request);

    /**
     * Package access lets only same-package code trigger a run. If setRequest was never called,
     * process receives null.
     */
    void execute() {
        process(request);
    }

    public interface Request {

    }

    public interface Response {

    }

    public interface Callback<R> {

        void onResult(R response);

        void onFinished();
    }
}
