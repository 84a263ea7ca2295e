/*
 * A lazily created, process-wide property store backed by la_stark_pid.prop; getProperty and
 * getValue both defer to ReloadablePropertyStore.
 */
package app.launcher;

import android.content.Context;

public class PidPreferences extends ReloadablePropertyStore {

    /**
     * Marking the field volatile, together with double-checked locking, lets threads share one
     * instance without locking once it exists.
     */
    private static volatile PidPreferences INSTANCE = null;

    private PidPreferences(Context context) {
        super(context, "la_stark_pid.prop");
    }

    public static PidPreferences getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PidPreferences.class) {
                if (INSTANCE == null) {
                    // The application context is kept so the singleton holds no Activity; the
                    // first caller creates the instance.
                    INSTANCE = new PidPreferences(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public String getValue(String key) {
        return super.getValue(key);
    }

    public String getProperty(String key) {
        return getValue(key);
    }
}
