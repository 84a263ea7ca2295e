/*
 * Guide variant that frames an anchor view with a highlight and places a pointer beside it. When
 * FeatureFlags2.checkSelfDefault is on, compact mode comes from
 * DefaultLauncherUtils.isSelfDefaultLauncher, and in that mode the first and third views stay
 * hidden.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ResolverGuideAnchored extends ResolverGuideBase {

	public ResolverGuideAnchored(Context context, boolean showMessage) {
		super(context, showMessage);
		if (FeatureFlags2.checkSelfDefault) {
			compactMode = DefaultLauncherUtils.isSelfDefaultLauncher(context);
		}
	}

	private void layoutAnchored(View refView, View white, View green) {
		if (refView == null) {
			return;
		}
		int w = refView.getWidth();
		int h = refView.getHeight();
		int[] locations = new int[2];
		refView.getLocationOnScreen(locations);

		// The frame is 10 px larger than the anchor and is shifted 5 px left and up to centre it;
		// the status-bar height is subtracted from the screen y.
		ViewGroup.LayoutParams layoutParams = white.getLayoutParams();
		layoutParams.width = w + 10;
		layoutParams.height = h + 10;
		white.setLayoutParams(layoutParams);

		white.setX(locations[0] - 5);
		white.setY(locations[1] - offsetY - 5);

		int left = 0;
		// When the anchor's x is less than green's width, green stays at x 0; otherwise it sits
		// just left of the frame. For example, x 300 and width 100 give left 195, and then half of
		// 26 dp moves it further left and up.
		boolean isRightToLift = locations[0] < green.getWidth();
		if(!isRightToLift){
			left = locations[0] - 5 - green.getWidth();
		}
		int delta = DensityUtils.dpToPx(LauncherApp.getContext(), 26);
		int margin = delta / 2;

		green.setX(left - margin);
		green.setY(locations[1] - offsetY - margin);
	}

	@Override
	public void anchorToView(View view) {
		layoutAnchored(view, firstView, thirdView);
	}

	@Override
	public void anchorToFallback(View view) {
		layoutAnchored(view, secondView, fourthView);
	}

	@Override
	protected void startEnterAnimation() {
		firstView.setVisibility(compactMode ? GONE : VISIBLE);
		thirdView.setVisibility(compactMode ? GONE : VISIBLE);

		// Once the first pair has faded in, the second pair is shown and exitSet fades it in,
		// unless hide() has already run.
		enterSet.start();
		enterSet.addListener(new AnimatorListenerAdapter() {

			public void onAnimationEnd(Animator animation) {
				if (!dismissed) {
					secondView.setVisibility(VISIBLE);
					fourthView.setVisibility(compactMode ? GONE : VISIBLE);
					exitSet.start();
				}
			}
		});
	}
}
