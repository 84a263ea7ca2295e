/*
 * Turns a push-server JSON reply into the code, message and data parts and hands them to the
 * subclass, and passes request errors on as failures. The subclass gets the context given at
 * construction.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * The answer to a push-server call: the reply's code, message and data
 * ({"code": 0, "msg": "", "data": {}}), or the failure.
 */
public abstract class ResponseCallback implements ResponseListener<JsonResponse>, Callbacks.ErrorListener {
    private final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onResult(int code, String msg, JSONObject data, Bundle extra);

    public abstract void onFailure(Exception e);

    @Override
    public void onResponse(JsonResponse response, Bundle extra) {
        // A missing code reads as -1, a missing msg as "", and a missing or non-object data as
        // null.
        JSONObject reply = response.data;
        onResult(reply.optInt("code", -1), reply.optString("msg"), reply.optJSONObject("data"), extra);
    }

    @Override
    public void onError(RequestError error) {
        // The error is passed through as is; the subclass sees it as a plain Exception.
        onFailure(error);
    }
}
