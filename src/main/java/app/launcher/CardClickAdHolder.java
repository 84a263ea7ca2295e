/*
 * Card-style ad row whose renderAd registers one view, found once in the constructor, with the
 * same id given as the ad-choice view.
 */
package app.launcher;

import android.view.View;

public class CardClickAdHolder extends CardAdHolderBase {
  private View adClickView;

  public CardClickAdHolder(View itemView) {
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
