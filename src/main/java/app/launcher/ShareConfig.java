/*
 * Lazily creates one process-wide config loaded from share_sdk_global.prop in UTF-8, using
 * double-checked locking on a volatile field. It exposes per-platform switches that ShareLauncher
 * checks before routing a share to the Facebook or Messenger flow.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class ShareConfig extends PropConfig {

    private static volatile ShareConfig instance;

    public ShareConfig(Context context, boolean isDebug) {
        super(context, "share_sdk_global.prop", "UTF-8", isDebug);
    }

    public static ShareConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareConfig.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity, and
                    // the context and debug flag of the first caller win for the life of the
                    // process.
                    instance = new ShareConfig(context.getApplicationContext(), AccountShareHooks.isDebug());
                }
            }
        }
        return instance;
    }

    public boolean isFacebookEnabled() {
        // An absent key falls back to "1", so Facebook sharing is on by default; any value other
        // than "1", such as "0" or "true", turns it off.
        String value = getProperty("s.i.f.a", "1");
        if (!TextUtils.isEmpty(value)) {
            return "1".equals(value);
        }
        return false;
    }

    public boolean isMessengerEnabled() {
        // Same rule as the Facebook flag: enabled unless the property holds something other than
        // "1".
        String value = getProperty("s.i.m.a", "1");
        if (!TextUtils.isEmpty(value)) {
            return "1".equals(value);
        }
        return false;
    }
}
