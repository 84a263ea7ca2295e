/*
 * Decides whether an ad source, identified by its adapter's fully qualified class name, may load,
 * and relays load events to a single optional listener. Filtering applies only when the remote
 * policy flag is on, the first source type is not APK and privacy consent does not mark the user
 * as restricted. In that case the name must be in a whitelist cached in a static set.
 * loadSourceList refreshes that cache from AdConfig, while isSourceAllowed fills it lazily on
 * first use.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AdSourceFilter {


  /**
   * Once a non-null listener is held, later setAdapter calls are ignored.
   */
  private static AdEventListener adapter;
  public static void setAdapter(AdEventListener a) {
    if(adapter == null) {
      adapter = a;
    }
  }
  public static AdEventListener getAdapter(){
    return adapter;
  }


  public static boolean dispatchLoad(String tag, final String sourceId, AdType adType) {
    if(getAdapter() != null) {
      return getAdapter().onAdEvent(tag,sourceId,adType);
    }
    // With no listener registered, every load is allowed to proceed.
    return true;
  }



  /**
   * Shared by all callers and cleared only in loadSourceList.
   */
  private static HashSet<String> loadedSources = new HashSet<>();

  private static boolean isPolicyEnabled(Context context) {
    return AdConfig.getInstance(context).isPolicyEnabled();
  }

  private static boolean isRestricted(Context context) {
    return PrivacyConsentPrefs.isRestricted(context);
  }

  private static boolean isFirstSourceApk(Context context) {

    List<String> sources = AppIdentity.getSourceTypes();

    if (sources.size() > 0) {
      String first = sources.get(0);
      // The match is case-sensitive, so "apk" does not count.
      if (!TextUtils.isEmpty(first) && TextUtils.equals("APK", first)) {
        return true;
      }
    }
    return false;
  }

  public static ArrayList<String> loadSourceList(Context context) {
    ArrayList<String> sources = AdConfig.getInstance(context).getSourceList();
    // Clearing first drops names that the new config no longer lists.
    loadedSources.clear();
    loadedSources.addAll(sources);
    return sources;
  }

  private static HashSet<String> getSourceSet(Context context) {
    // An empty cache is taken as not yet loaded and is filled once from AdConfig.
    if (loadedSources.isEmpty()) {
      ArrayList<String> sources = AdConfig.getInstance(context).getSourceList();
      loadedSources.addAll(sources);
    }

    return loadedSources;
  }

  public static boolean shouldFilter(Context context) {
    // For example, policy on, a first source type other than APK and no restriction give true, so
    // sources are checked against the whitelist.
    return isPolicyEnabled(context) && !isFirstSourceApk(context) && !isRestricted(context);
  }

  public static boolean isSourceAllowed(Context context, String sourceFullName) {
    boolean shouldFilter = shouldFilter(context);

    if (shouldFilter) {
      HashSet<String> sources = getSourceSet(context);
      return sources.contains(sourceFullName);
    } else {
      return true;
    }
  }

  public static String getAdapterClassNames(){
   return  "org.saturn.stark.admob.adapter.AdmobInterstitial;"
        + "org.saturn.stark.admob.adapter.AdmobLiteBanner;"

        // Admob
        + "org.saturn.stark.admob.adapter.AdmobInterstitial;"
        + "org.saturn.stark.admob.adapter.AdmobLiteBanner;"
        + "org.saturn.stark.admob.adapter.AdmobBanner;"
        + "org.saturn.stark.admob.adapter.AdmobNative;"
        + "org.saturn.stark.admob.adapter.AdmobRewardAd;"

        // AdColony
        + "org.saturn.adcolony.adapter.AdColonyRewardAd;"
        + "org.saturn.adcolony.adapter.AdColonyInterstitialAd;"

        // Applovin
        + "org.saturn.stark.applovin.adapter.AppLovinLiteBanner;"
        + "org.saturn.stark.applovin.adapter.AppLovinRewardAd;"
        + "org.saturn.stark.applovin.adapter.AppLovinInterstitial;"
        + "org.saturn.stark.applovin.adapter.ApplovinNative;"

        // Chartboost
        + "org.saturn.stark.chartboost.adapter.ChartBoostInterstitial;"

        // IronSource
        + "org.saturn.stark.ironsource.IronSourceInterstitial;"
        + "org.saturn.stark.ironsource.IronSourceRewardAd;"

        // StartApp
        + "org.saturn.stark.startapp.adapter.StartAppRewardAd;"
        + "org.saturn.stark.startapp.adapter.StartAppInterstitial;"
        + "org.saturn.stark.startapp.adapter.StartAppLiteBanner;"
        + "org.saturn.stark.startapp.adapter.StartAppNative;"

        // Unity
        + "org.saturn.stark.unity.adapter.UnityRewardAd;"
        + "org.saturn.stark.unity.adapter.UnityInterstitial";
  }
}
