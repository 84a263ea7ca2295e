package app.launcher;

/**
 * Told how a shown interstitial goes: shown, clicked, closed, or failed.
 */
public interface RewardLoadListener {
    void onAdFailed(AdError error);

    void onAdClicked();

    void onAdClosed();

    void onAdShown();
}
