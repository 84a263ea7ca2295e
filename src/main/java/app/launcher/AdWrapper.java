package app.launcher;

/**
 * What an ad loader hands back: a native ad (AdResponse2) or an interstitial (AdHolder).
 */
public abstract class AdWrapper {
}
