/*
 * Process-wide singleton that answers the maximum count and the enabled switch by delegating to a
 * NotifyConfigSource set from outside; until one is set it reports 500 and false.
 */
package app.launcher;

public class NotifyConfig {
    private static NotifyConfig instance = null;
    private NotifyConfigSource callback;

    private NotifyConfig() {
    }

    public static NotifyConfig getInstance() {
        if (instance == null) {
            synchronized (NotifyConfig.class) {
                if (instance == null) {
                    instance = new NotifyConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only one source is kept: a later call replaces it, and null restores the defaults.
     */
    public void setCallback(NotifyConfigSource callback) {
        this.callback = callback;
    }

    public int getMaxCount() {
        if(callback != null) {
            return callback.getMaxCount();
        }
        return 500;
    }

    public boolean isEnabled() {
        if (callback != null) {
            return callback.isEnabled();
        }
        return false;
    }

    public interface NotifyConfigSource {
        int getMaxCount();
        boolean isEnabled();
    }
}
