/*
 * Holds the method names and runs one request by creating an HttpCall and executing it with the
 * given listener.
 */
package app.launcher;

import android.content.Context;

public class Requests {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static <T> void request(Context cx, AttributeUpdateRequest httpRequest,
                                                 ResponseParser<T> callConverter, RequestListener<T> callback){
        HttpCall<T> call = new HttpCall<>(cx, httpRequest, callConverter);
        call.execute(callback);
    }
}
