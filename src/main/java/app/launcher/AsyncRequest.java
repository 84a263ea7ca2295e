/*
 * Base for a request that receives its parameters and listener first. Then dispatch() passes the
 * stored parameters to the subclass's execute(), and the subclass reports back through
 * getListener().
 */
package app.launcher;

abstract public class AsyncRequest<Req extends AsyncRequest.Params, Res extends AsyncRequest.Result> {

    private Req request;
    private Listener<Res> listener;

    public void setRequest(Req request) {
        this.request = request;
    }

    public Listener<Res> getListener() {
        return listener;
    }

    public void setListener(Listener<Res> listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only code in this package, such as TaskDispatcher, can start a request.
     */
    void dispatch() {
        execute(request);
    }

    protected abstract void execute(Req request);

    public interface Listener<T> {
        void onSuccess(T result);

        void onFailure();
    }

    public interface Params {

    }

    public interface Result {

    }
}
