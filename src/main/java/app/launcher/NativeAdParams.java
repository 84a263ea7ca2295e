package app.launcher;

/**
 * A request for a native ad, with its image options and whether the result may be cached.
 */
public class NativeAdParams extends AdParams {
    public AdConfig.ConfigB configB;
    public AdConfig.ConfigC configC;
    public boolean cacheable;
}
