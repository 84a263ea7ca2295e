package app.launcher;

/**
 * Told what happens to a shown ad.
 */
public interface RewardCallback {
}
