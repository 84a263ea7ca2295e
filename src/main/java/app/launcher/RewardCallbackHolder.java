package app.launcher;

/**
 * Keeps the callback of the ad a loader produced.
 */
public class RewardCallbackHolder {
    private RewardCallback callback;

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    public RewardCallback getCallback() {
        return callback;
    }
}
