/*
 * Keeps crash-upload state in the "crash_session" preferences: the uploading flag CrashHandler
 * checks, the time of the last finished upload, and the signature and message of the last sent
 * crash. Every write uses commit, which stores to disk before returning.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the crash being reported in this process (uploading, uploaded) and the last crash
 * that reached the server.
 */
final class CrashSession {
    private static final String PREFS = "crash_session";

    private CrashSession() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void setUploading(Context context, boolean uploading) {
        // commit blocks until the value is written, so the flag holds even if the process dies
        // right after.
        prefs(context).edit().putBoolean("uploading", uploading).commit();
    }

    static boolean isUploading(Context context) {
        return prefs(context).getBoolean("uploading", false);
    }

    static void markUploaded(Context context) {
        prefs(context).edit().putBoolean("uploading", false).putLong("uploaded_at", System.currentTimeMillis()).commit();
    }

    static void markSent(Context context, String sign, String message) {
        prefs(context).edit().putString("last_sign", sign).putString("last_message", message).commit();
    }

    static void clear(Context context) {
        // Only the uploading flag is removed; uploaded_at and the last signature and message stay.
        prefs(context).edit().remove("uploading").commit();
    }
}
