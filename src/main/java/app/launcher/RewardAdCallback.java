package app.launcher;

/**
 * The callback a caller sets on a loaded ad result; the result hands it to the ad it holds.
 */
public interface RewardAdCallback extends RewardCallback {
}
