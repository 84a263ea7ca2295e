package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls of the push server: binding this client's id to its registration id, and fetching the
 * messages waiting for it. The server's address is the remote-config value "push_server_url";
 * without one nothing is sent.
 */
public final class PushApi {
    private PushApi() {
    }

    private static String serverUrl(Context context) {
        return ConfigSupport.getString(context, "push_server_url", "");
    }

    public static void register(Context context, String clientId, String registrationId, ResponseCallback callback) {
        String server = serverUrl(context);
        if (TextUtils.isEmpty(server)) {
            callback.onFailure(new RequestError("no push server"));
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("client_id", clientId);
            body.put("registration_id", registrationId);
        } catch (Exception ignored) {
            // the keys are plain strings
        }
        JsonHttpClient.send(new JsonRequest(context, 1, server + "/register", callback, callback) {
            @Override
            public byte[] getRawBody() {
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected String getEncoding() {
                return null;
            }

            @Override
            protected Map<String, String> getExtraHeaders() {
                return null;
            }
        });
    }

    /** The messages waiting for this client, each a JSON object; empty when there are none. */
    public static List<JSONObject> fetchMessages(Context context) {
        List<JSONObject> messages = new ArrayList<>();
        String server = serverUrl(context);
        String registrationId = RegistrationStore.getStoredToken(context);
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(registrationId)) {
            return messages;
        }
        Request request = new Request.Builder().url(server + "/messages?registration_id=" + registrationId).build();
        try (Response response = JsonHttpClient.getClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                JSONArray list = new JSONObject(response.body().string()).optJSONArray("data");
                for (int i = 0; list != null && i < list.length(); i++) {
                    messages.add(list.getJSONObject(i));
                }
            }
        } catch (Exception ignored) {
            // unreachable server or a reply that is not JSON: no messages
        }
        return messages;
    }
}
