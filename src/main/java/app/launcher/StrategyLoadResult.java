/*
 * Plain data holder pairing a strategy result with an error code and a fallback code.
 */
package app.launcher;

public class StrategyLoadResult {
    public StrategyResult adInfo;
    public AdError errorCode;
    public AdError fallbackCode;
}
