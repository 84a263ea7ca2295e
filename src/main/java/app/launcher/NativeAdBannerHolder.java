/*
 * Banner-style middle ad row. renderAd sets the title, body and call-to-action text, schedules a
 * one-time resize of the media view after the next layout, and registers the container and its
 * child ids with the ad. The text ids passed to the builder are the ones the constructor looks up.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import org.saturn.stark.openapi.NativeAdContainer;
import org.saturn.stark.openapi.NativeMediaView;

public class NativeAdBannerHolder extends NativeAdHolder {
  private NativeAdContainer adContainer;
  private TextView titleView;
  private TextView bodyView;
  private TextView ctaView;
  private NativeMediaView mediaView;

  public NativeAdBannerHolder(View itemView) {
    super(itemView);
    adContainer = (NativeAdContainer) itemView.findViewById(2131296391);
    titleView = (TextView) itemView.findViewById(2131297244);
    bodyView = (TextView) itemView.findViewById(2131297242);
    ctaView = (TextView) itemView.findViewById(2131297241);
    mediaView = (NativeMediaView) itemView.findViewById(2131296497);
  }

  @Override
  void renderAd(NativeAdResponse nativeAd) {
    titleView.setText(nativeAd.getTitle());
    bodyView.setText(nativeAd.getText());
    ctaView.setText(nativeAd.getCallToAction());
    mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener unregisters itself on its first call, so the resize runs once for each
        // renderAd.
        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = mediaView.getMeasuredWidth();
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // Keeps a 1.91:1 width-to-height ratio: a 720-pixel width gives 720 / 1.91 = 376.96,
        // truncated to 376.
        params.height = (int) (width / 1.91f);
        mediaView.setLayoutParams(params);
      }
    });

    nativeAd.bindViews(
        new AdViewHolder.Builder(adContainer).mediaViewId(2131296497)
            .iconImageId(2131297243)
            .adChoiceId(2131296383)
            .titleId(2131297244)
            .textId(2131297242)
            .callToActionId(2131297241)
            .build());
  }
}
