package app.launcher;

/**
 * What an ad loader hands back: a native ad (NativeAdResponse) or an interstitial (AdHolder).
 */
public abstract class AdWrapper {
}
