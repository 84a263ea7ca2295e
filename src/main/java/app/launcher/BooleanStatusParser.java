/*
 * Turns an HTTP response into a Boolean ParseResult that is true only for status 200, closing the
 * body source without reading it.
 */
package app.launcher;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import okhttp3.Response;

public class BooleanStatusParser extends ResponseParser<Boolean> {

    @Override
    public ParseResult parse(Response response) {
        boolean success = response.code() == HttpURLConnection.HTTP_OK;
        try {
            // A failure to close is only logged and doesn't change the result.
            response.body().source().close();
        } catch (IOException e) {
            Log.e("robin.SimplifyParser", "parser: ", e);
        }
        return new ParseResult<>(success);
    }
}
