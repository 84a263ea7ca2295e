package app.launcher;

/**
 * Receives the reward ad an adapter loaded, or its error; a loaded result hands it on to the ad
 * it holds.
 */
public interface RewardAdCallback extends RewardCallback, AdLoadCallback {
    void onLoaded(RewardAdLoader ad);
}
