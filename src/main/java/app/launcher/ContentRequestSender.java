package app.launcher;

import android.content.Context;

public class ContentRequestSender {
    public static final String METHOD_POST ="POST";
    public static final String METHOD_GET="GET";

    /**
     * Starts an HttpCall for one request. The parser may be null, and listener receives the response or
     * failure callbacks.
     */
    public static <T> void request(Context context, AttributeUpdateRequest request, ResponseParser<T> callback,RequestListener<T> listener){
        new HttpCall<T>(context, request, callback).execute(listener);
    }
}
