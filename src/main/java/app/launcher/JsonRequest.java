/*
 * Base for requests whose result is a parsed JSON object. It names no compression encoding and
 * adds no extra headers. As its own ResponseListener, it forwards each response to the listener
 * given at construction.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public abstract class JsonRequest extends BaseRequest2<JsonResponse> implements ResponseListener<JsonResponse>{

    private long startTime = -1;

    public JsonRequest(Context context, int method, String url, ResponseListener<JsonResponse> listener, Callbacks.ErrorListener errorListener) {
        super(context, method, url, listener, errorListener);
    }

    /**
     * The first call stores currentTimeMillis, and later calls return that same value, so the -1
     * initial value is never returned.
     */
    protected long getStartTime() {
        if(startTime<0){
            startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    @Override
    protected String getEncoding() {
        return null;
    }


    @Override
    public void onResponse(final JsonResponse response,Bundle extra) {
        if(listener!=null){
            listener.onResponse(response, extra);
        }
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        return null;
    }
}
