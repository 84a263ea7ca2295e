/*
 * Callbacks a loader uses to return a list of native ads or a load error.
 */
package app.launcher;

import java.util.List;

public interface AdCallback {

    void onAdsLoaded(List<NativeAdResponse> ads);

    void onAdLoaded(AdError error);

}
