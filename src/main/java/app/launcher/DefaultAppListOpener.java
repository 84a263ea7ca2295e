/*
 * Tries to open a system default-apps list screen by launching each hard-coded package and
 * activity pair in order. It stops at the first launch that does not throw, returning 2, and
 * returns -1 when every pair fails.
 */
package app.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class DefaultAppListOpener {
    private static final String[][] candidates = {
            {"com.coloros.safecenter", "com.coloros.safecenter.defaultapp.activity.DefaultAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.defaultapp.DefaultAppListActivity"}
    };

    /**
     * @param context Context
     * @return 2-opened
     * -1-not available
     */
    protected static int openDefaultAppList(Context context) {
        // A non-Activity context has no task to launch into, so NEW_TASK is added. The same intent
        // is reused for every attempt, and only its component changes.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any exception from startActivity, such as the activity not existing on this device,
        // moves on to the next pair.
        for (String[] candidate : candidates) {
            intent.setComponent(new ComponentName(candidate[0], candidate[1]));
            try {
                context.startActivity(intent);
                return 2;
            } catch (Exception ignored) {
            }
        }

        return -1;
    }
}
