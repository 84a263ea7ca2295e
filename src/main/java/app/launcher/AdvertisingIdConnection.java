package app.launcher;

import android.content.Context;

/**
 * The connection a config loader keeps for the advertising id; it holds the application
 * context it is made with.
 */
public class AdvertisingIdConnection {
    private final Context context;

    public AdvertisingIdConnection(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
