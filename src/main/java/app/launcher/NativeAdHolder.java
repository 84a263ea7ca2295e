/*
 * Binds a list row to a native ad held by an AppItem, under the middle_ad style. bind records a
 * show event, attaches one reusable listener for impression and click events, then lets the
 * subclass draw the ad in renderAd. Unlike the card variant, the scene key is computed once per
 * bind and cached.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

public abstract class NativeAdHolder extends CleanerViewHolder {
  private final Context context;
  private NativeAdResponse nativeAd;
  private NativeAdEventListener adListener;
  private String currentSceneKey;

  NativeAdHolder(View itemView) {
    super(itemView);
    context = itemView.getContext();
  }

  @Override
  public void bind(CleanerListItem listItem) {
    if (!(listItem instanceof AppItem)) {
      return;
    }
    final AppItem appItem = (AppItem) listItem;
    nativeAd = appItem.appInfo;
    // A rebind to an item without an ad leaves nativeAd null, which silences the shared listener
    // until another ad is bound.
    if (nativeAd == null) {
      return;
    }
    this.animate = appItem.checked;

    final String sceneKey = CleanerAdHelper.getSceneKey(appItem.count);
    // Cached so that impression and click events, which can fire long after bind, report the scene
    // of the latest bind.
    currentSceneKey = sceneKey;
    AdEventBuilder.adShow(context, 305, nativeAd.getAdSource())
        .setFromSource(sceneKey)
        .setStyle("middle_ad")
        .send();
    if (adListener == null) {
      adListener = new NativeAdEventListener() {
        @Override
        public void onAdImpression() {
          if (nativeAd == null) {
            return;
          }
          AdEventBuilder.adImpression(context, 305, nativeAd.getAdSource())
              .setFromSource(currentSceneKey)
              .setStyle("middle_ad")
              .send();
        }

        @Override
        public void onAdClicked() {
          if (nativeAd == null) {
            return;
          }
          AdEventBuilder.adClick(context, 305, nativeAd.getAdSource())
              .setFromSource(currentSceneKey)
              .setStyle("middle_ad")
              .send();
        }
      };
    }
    nativeAd.setEventListener(adListener);

    renderAd(nativeAd);
  }

  abstract void renderAd(NativeAdResponse nativeAd);
}
