/*
 * Reads on/off flags from LockPrefs. The service is on by default, and the proxy counts as on only
 * when the service is on and its own flag, off by default, is set.
 */
package app.launcher;

import android.content.Context;

public class ServiceSettings {

    public static boolean isServiceEnabled(Context context){
        return LockPrefs.getInstance().getBoolean("key_l_enable_ser", true);
    }

    public static boolean isProxyEnabled(Context context){
        return isServiceEnabled(context) && LockPrefs.getInstance().getBoolean("sp_key_start_proxy", false);
    }

}
