// Stand-in for the push SDK's client API (the "com.wasp.push" service): no push server here, so connecting only marks the client connected and acknowledged message ids are recorded.
package app.launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushApi {

    private static boolean connected;
    private static final List<String> acked = new ArrayList<>();

    public static synchronized void connect(Context context) {
        connected = true;
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    /** Records the acknowledged ids; null acknowledges nothing. */
    public static synchronized void ackMessages(Context context, List<String> messageIds) {
        if (messageIds != null) {
            acked.addAll(messageIds);
        }
    }

    public static synchronized List<String> getAcked() {
        return new ArrayList<>(acked);
    }
}
