package app.launcher;

/**
 * Response holder with public fields: a message, three numeric codes, a request id and the
 * payload.
 */
public class LoadResult3<T> {
    public String message;
    public int errorCode;
    public int httpCode;
    public int code;
    public String requestId;
    public T data;

    @Override
    public String toString() {
        return "LoadResult{" +
                "message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", httpCode=" + httpCode +
                ", code=" + code +
                ", requestId='" + requestId + '\'' +
                ", data=" + data +
                '}';
    }
}
