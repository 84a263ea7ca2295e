/*
 * Card-style ad row that fills the title, text and call-to-action views by hand and resizes the
 * media view from its width after layout. It then registers the container with the ad through
 * AdViewHolder. The ids given to the builder match those found in the constructor, so the ad and
 * the hand-set text use the same views.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.evernote.android.job.R;

import org.saturn.stark.openapi.NativeAdContainer;
import org.saturn.stark.openapi.NativeMediaView;

public class CardNativeAdHolder extends CardAdHolderBase {
  private NativeAdContainer adContainer;
  private NativeMediaView mediaView;
  private TextView titleView;
  private TextView actionView;
  private TextView descriptionView;

  public CardNativeAdHolder(View itemView) {
    super(itemView);
    descriptionView = itemView.findViewById(2131296314);
    titleView = itemView.findViewById(R.id.title);
    actionView = itemView.findViewById(2131298055);
    adContainer = (NativeAdContainer) itemView.findViewById(2131296390);
    mediaView = (NativeMediaView) itemView.findViewById(2131296497);
  }

  @Override
  void renderAd(NativeAdResponse nativeAd) {
    // The call-to-action goes into descriptionView and the ad text into actionView; the builder
    // below gives these same ids those roles.
    descriptionView.setText(nativeAd.getCallToAction());
    titleView.setText(nativeAd.getTitle());
    actionView.setText(nativeAd.getText());
    mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed on its first call, so the resize runs once for each renderAd.
        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = mediaView.getMeasuredWidth();
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // Keeps a 1.91:1 ratio: a measured width of 1080 gives 1080 / 1.91 = 565.4, truncated to
        // 565.
        params.height = (int) (width / 1.91f);
        mediaView.setLayoutParams(params);
      }
    });

    nativeAd.bindViews(
        new AdViewHolder.Builder(adContainer).mediaViewId(2131296497)
            .titleId(R.id.title)
            .textId(2131298055)
            .iconImageId(2131297438)
            .callToActionId(2131296314)
            .adChoiceId(2131296383)
            .build());
  }
}
