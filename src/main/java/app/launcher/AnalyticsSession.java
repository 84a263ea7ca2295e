package app.launcher;

import android.content.Context;

import java.util.UUID;

/**
 * The analytics session of this run: it gets a new id after 30 minutes without activity.
 */
public final class AnalyticsSession {
    private static final long IDLE_MS = 30 * 60 * 1000L;
    private static final SessionInfo info = new SessionInfo();

    private AnalyticsSession() {
    }

    public static Context getContext() {
        return LauncherApp.getContext();
    }

    public static SessionInfo getSessionInfo() {
        return info;
    }

    public static final class SessionInfo {
        private String id = UUID.randomUUID().toString();
        private long lastActive = System.currentTimeMillis();

        /** Marks activity now, starting a new session when the last one went idle. */
        public synchronized void update() {
            long now = System.currentTimeMillis();
            if (now - lastActive > IDLE_MS) {
                id = UUID.randomUUID().toString();
            }
            lastActive = now;
        }

        public synchronized String getId() {
            return id;
        }
    }
}
