/*
 * Binds a list row to a native ad carried by an AppItem. bind sends a show event, attaches one
 * reusable listener that reports impressions and clicks, then hands drawing to the subclass's
 * renderAd. Every event carries 305, the ad's source, a scene key derived from the item's count,
 * and the style card_ad.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

public abstract class CardAdHolderBase extends CleanerViewHolder {
  private final Context context;
  private NativeAdResponse nativeAd;
  private NativeAdEventListener adListener;
  private AppItem boundItem;

  CardAdHolderBase(View itemView) {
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
    // Stored before the null check, so the listener always reads the count of the latest bound
    // item.
    boundItem = appItem;
    if (nativeAd == null) {
      return;
    }

    this.animate = appItem.checked;

    AdEventBuilder.adShow(context, 305, nativeAd.getAdSource())
        .setFromSource(CleanerAdHelper.getSceneKey(appItem.count))
        .setStyle("card_ad")
        .send();
    // Built once per holder and reused on every rebind. It reads nativeAd and boundItem at event
    // time, so it reports for whatever was bound last, and it stays silent after a rebind to an
    // item without an ad.
    if (adListener == null) {
      adListener = new NativeAdEventListener() {
        @Override
        public void onAdImpression() {
          if (nativeAd == null) {
            return;
          }
          AdEventBuilder.adImpression(context, 305, nativeAd.getAdSource())
              .setFromSource(CleanerAdHelper.getSceneKey(boundItem.count))
              .setStyle("card_ad")
              .send();
        }

        @Override
        public void onAdClicked() {
          if (nativeAd == null) {
            return;
          }
          AdEventBuilder.adClick(context, 305, nativeAd.getAdSource())
              .setFromSource(CleanerAdHelper.getSceneKey(boundItem.count))
              .setStyle("card_ad")
              .send();
        }
      };
    }

    nativeAd.setEventListener(adListener);

    renderAd(nativeAd);
  }

  abstract void renderAd(NativeAdResponse nativeAd);
}
