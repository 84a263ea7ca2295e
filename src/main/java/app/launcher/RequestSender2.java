package app.launcher;

import android.content.Context;

public class RequestSender2 {
    public static final String METHOD_POST ="POST";
    public static final String METHOD_GET="GET";

    /**
     * Starts an HttpCall for one request. The parser may be null, and l receives the response or
     * failure callbacks.
     */
    public static <T> void request(Context context, AttributeUpdateRequest export, ResponseParser<T> callback,RequestListener<T> l){
        new HttpCall<T>(context, export, callback).execute(l);
    }
}
