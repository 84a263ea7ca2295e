package app.launcher;

import android.content.Context;
import android.os.Bundle;

/**
 * The launcher's answers to the account and share modules: their events go to the stats
 * reporter, and (Options) their errors are shown to the user.
 */
public class AccountHooks implements AccountShareHooks.Tracker {

    @Override
    public void logEvent(int eventId, Bundle params) {
        LauncherStatsReporter.reportBundleEvent(eventId, params);
    }

    public static class Options implements AccountShareHooks.ErrorListener {
        @Override
        public void onError(Context context, int code, String message) {
            if (context != null && message != null) {
                MessageHelper.show(context, message);
            }
        }
    }
}
