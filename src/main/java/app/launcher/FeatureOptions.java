package app.launcher;

import android.content.Context;

public class FeatureOptions extends PropertyStore {
    private static FeatureOptions instance;

    private FeatureOptions(Context context) {
        super(context, "stark_f_opt.prop");
    }

    public static FeatureOptions getInstance(Context context) {
        if (instance == null) {
            synchronized (FeatureOptions.class) {
                if (instance == null) {
                    instance = new FeatureOptions(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return getInt("fr.opt.e", 0) > 0;
    }

    public long getTimeoutMs() {
        long timeout = getLong("fr.opt.ms", 2000L);
        if (timeout < 0) {
            return 2000L;
        }
        return timeout;
    }

    public long getFcDelayMs(String key) {
        long delay = getLong(key + "_FC_D_MS", 0L);
        if (delay < 0) {
            return 1000L;
        }
        return delay;
    }
}
