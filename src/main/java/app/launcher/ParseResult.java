package app.launcher;

/**
 * What a ResponseParser makes of a response. HttpCall fills in httpCode from the response.
 */
public class ParseResult<T> {

    public T data;
    public int errorCode;
    public int httpCode;

    public ParseResult(T data) {
        this.data = data;
    }

    public ParseResult(int errorCode, int httpCode) {
        this.errorCode = errorCode;
        this.httpCode = httpCode;
    }
}
