/*
 * Turns push service events into actions. Message arrival and connection loss become package-local
 * broadcasts, which PushManager's receiver handles. Binding calls PushApi.connect, and message ids
 * found in a payload are acknowledged.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件分发接口
 */

public class PushEvents {
    private Context context;

    public PushEvents(Context context) {
        this.context = context;
    }

    public void onMessageReceived() {
        BroadcastUtils.sendBroadcast(context, "com.wasp.push.onreceivemsg",null);
    }

    public void onBind() {
        PushApi.connect(context);
    }

    public void onConnectionLost(Bundle data) {
        BroadcastUtils.sendBroadcast(context,"com.wasp.push.onconnlost",null);
    }

    /**
     * Expects a payload such as {"messageId":["a","b"]}, which acknowledges ["a","b"]. An empty
     * payload, invalid JSON or a missing messageId array all fall through to ackMessages with
     * null.
     */
    public void handleMessageIds(MessageInfo info) {
        String payload = info.getPayload();
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONArray messageIds = new JSONObject(payload).optJSONArray("messageId");
                if (messageIds != null) {
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < messageIds.length(); i++) {
                        ids.add(messageIds.optString(i));
                    }
                    PushApi.ackMessages(context,ids);
                    return;
                }
            } catch (JSONException e) {}
        }
        PushApi.ackMessages(context, null);
    }

}
