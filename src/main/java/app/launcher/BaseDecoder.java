package app.launcher;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A ResponseParser that hands the whole response body to decode as a ByteBuffer. A response
 * without a body, or one that can't be read, gives no data.
 */
public abstract class BaseDecoder<T> extends ResponseParser<T> {
    private final Context context;

    public BaseDecoder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract T decode(ByteBuffer buffer);

    @Override
    public ParseResult<T> parse(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return new ParseResult<>(null);
        }
        try {
            return new ParseResult<>(decode(ByteBuffer.wrap(body.bytes())));
        } catch (IOException e) {
            return new ParseResult<>(null);
        }
    }
}
