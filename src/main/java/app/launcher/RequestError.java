package app.launcher;

/**
 * How a request ended: the error that stopped it, or for the plain HTTP requests their result
 * code (1 success, -1 failure), the index of the server tried and the trace id.
 */
public class RequestError extends Exception {
    public int resultCode;
    public int fromIndex;
    public long traceId;

    public RequestError(String message) {
        super(message);
    }

    public RequestError(Throwable cause) {
        super(cause);
    }

    public RequestError(int resultCode, int fromIndex, long traceId) {
        super("result " + resultCode);
        this.resultCode = resultCode;
        this.fromIndex = fromIndex;
        this.traceId = traceId;
    }
}
