/*
 * Middle-style ad row whose renderAd registers only one view with the ad, using the same id for
 * the ad-choice view.
 */
package app.launcher;

import android.view.View;

public class ClickAdHolder extends NativeAdHolder {
  private View adClickView;

  public ClickAdHolder(View itemView) {
    super(itemView);
    adClickView = itemView.findViewById(2131296498);
  }

  @Override
  void renderAd(NativeAdResponse nativeAd) {
    nativeAd.bindViews(
        new AdViewHolder.Builder(adClickView).adChoiceId(2131296498)
            .build());
  }
}
