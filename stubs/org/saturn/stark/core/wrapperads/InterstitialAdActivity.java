// Stand-in for the ad SDK's full-screen interstitial page (org.saturn.stark.core.wrapperads): no ad page exists here, so nothing opens.
package org.saturn.stark.core.wrapperads;

import android.content.Context;

public final class InterstitialAdActivity {
    private InterstitialAdActivity() {
    }

    public static void start(Context context, String cacheKey) {
    }
}
