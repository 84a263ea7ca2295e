package app.launcher;

import okhttp3.Response;

/**
 * Turns the response of an HttpCall into a ParseResult. Runs on the network thread.
 */
public abstract class ResponseParser<T> {

    public abstract ParseResult<T> parse(Response response);
}
