package app.launcher;

/**
 * Events of a shown native ad.
 */
public interface AdListener2 {
    void onAdImpression();

    void onAdClicked();
}
