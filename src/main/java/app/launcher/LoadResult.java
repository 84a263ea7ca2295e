/*
 * Result handed to LoadCallback. errorCode values set in this package are 1 for an empty address,
 * 0 for no network, -2 for a connection failure and -1 for HTTP 200 without data. Local errors
 * carry httpCode 0.
 */
package app.launcher;

public class LoadResult<T> {
    public String message;

    /**
     * sdk错误码
     */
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
