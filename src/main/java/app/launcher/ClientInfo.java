package app.launcher;

import android.content.Context;

/**
 * The client's state as reports carry it: 1 while this launcher is the default home, else 0.
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    public static int getStatus(Context context) {
        return DefaultPackageHelper.isDefaultLauncher(context) ? 1 : 0;
    }
}
