package app.launcher;

/**
 * A request for an interstitial offer.
 */
public class OfferAdParams extends AdParams {
}
