package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Closeable;

/**
 * Small helpers of the account and share modules.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** Starts the activity; from a non-activity context in a new task. Returns false if none answers. */
    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The app's Google sign-in client id. */
    public static String getClientId(Context context) {
        return context.getString(AccountShareResources.StringRes.google_client_id);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
