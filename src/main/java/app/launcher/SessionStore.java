package app.launcher;

import java.util.HashMap;

import javax.net.ssl.SSLSession;

/**
 * TLS sessions kept for reuse, by host and port, for the life of the process. Shared by the
 * platform's session-cache interfaces (A17, A24).
 */
public final class SessionStore {
    private static final HashMap<String, byte[]> sessions = new HashMap<>();

    private SessionStore() {
    }

    public static synchronized byte[] getSessionData(String host, int port) {
        return sessions.get(host + ":" + port);
    }

    public static synchronized void putSessionData(SSLSession session, byte[] data) {
        if (session == null || session.getPeerHost() == null || data == null) {
            return;
        }
        sessions.put(session.getPeerHost() + ":" + session.getPeerPort(), data);
    }
}
