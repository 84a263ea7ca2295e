package app.launcher;

import java.util.ArrayList;
import java.util.List;

public final class AdapterNames {
    public static List<String> getAdapterClassNames() {
        List<String> adapters = new ArrayList<>();
        adapters.add("org.saturn.stark.athena.adapter.AthenaNative");
        adapters.add("org.saturn.stark.admob.adapter.AdmobInterstitial");
        adapters.add("org.saturn.stark.admob.adapter.AdmobLiteBanner");
        adapters.add("org.saturn.stark.admob.adapter.AdmobBanner");
        adapters.add("org.saturn.stark.admob.adapter.AdmobNative");
        adapters.add("org.saturn.stark.admob.adapter.AdmobRewardAd");
        adapters.add("org.saturn.stark.facebook.adapter.FacebookInterstitial");
        adapters.add("org.saturn.stark.facebook.adapter.FacebookReward");
        adapters.add("org.saturn.stark.facebook.adapter.FacebookNativeBanner");
        adapters.add("org.saturn.stark.facebook.adapter.FacebookNative");
        adapters.add("org.saturn.stark.applovin.adapter.AppLovinRewardAd");
        adapters.add("org.saturn.stark.applovin.adapter.AppLovinInterstitial");
        adapters.add("org.saturn.stark.applovin.adapter.ApplovinNative");
        adapters.add("org.saturn.stark.mopub.adapter.MopubInterstitial");
        adapters.add("org.saturn.stark.mopub.adapter.MopubBanner");
        adapters.add("org.saturn.stark.mopub.adapter.MopubNative");
        adapters.add("org.saturn.stark.inmobi.adapter.InMobiBanner");
        adapters.add("org.saturn.stark.inmobi.adapter.InMobiNative");
        adapters.add("org.saturn.stark.inmobi.adapter.InMobiInterstitial");
        return adapters;
    }

    /** The adapter among these whose source tag is the given one, or "" when none of them ships. */
    public static String forSource(String sourceTag) {
        for (String name : getAdapterClassNames()) {
            try {
                if (AdapterFactory.createAdapter(name).getSourceTag().equals(sourceTag)) {
                    return name;
                }
            } catch (Exception | LinkageError e) {
                // this network's adapter is not in the build
            }
        }
        return "";
    }
}
