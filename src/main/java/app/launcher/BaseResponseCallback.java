/*
 * Turns an OkHttp reply into a ParseResult by reading the body as one string and passing it to
 * convertResponse.
 */
package app.launcher;

import android.content.Context;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a store reply as text and hands it to convertResponse, whose result becomes the data.
 */
public abstract class BaseResponseCallback<T> extends ResponseParser<T> {
    protected final Context context;

    public BaseResponseCallback(Context context) {
        this.context = context;
    }

    public abstract Object convertResponse(String response);

    @Override
    @SuppressWarnings("unchecked")
    public ParseResult<T> parse(Response response) {
        ResponseBody body = response.body();
        // No body, or a read failure below, gives a ParseResult holding null.
        if (body == null) {
            return new ParseResult<>(null);
        }
        try {
            // The cast is unchecked, so a wrong return type fails later where T is used.
            return new ParseResult<>((T) convertResponse(body.string()));
        } catch (IOException e) {
            return new ParseResult<>(null);
        }
    }
}
