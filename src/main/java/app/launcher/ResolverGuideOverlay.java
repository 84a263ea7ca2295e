/*
 * Guide variant that shows a message bubble with a pointer above the anchor, and a framed
 * highlight around the fallback view. When the enter animation ends it reveals secondView and
 * fourthView and runs exitSet, then hides itself one second after that finishes.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ResolverGuideOverlay extends ResolverGuideBase {

	public ResolverGuideOverlay(Context context, boolean autoHide) {
		super(context, autoHide);

		// Compact mode and the message text are set only when the chooser's resources were loaded.
		if (null != resources) {
			if (FeatureFlags2.checkSelfDefault) {
				compactMode = DefaultLauncherUtils.isSelfDefaultLauncher(context);
			}

			String launcherName = context.getString(R.string.app_name);
			messageView.setText(context.getString(R.string.guide_open_by_default, launcherName));
		}
		firstView.setVisibility(GONE);
	}

	private void layoutOverlay(View refView, View white, View blue, boolean y) {
		if (refView == null) {
			return;
		}
		int w = refView.getWidth();
		int h = refView.getHeight();
		int[] locations = new int[2];
		refView.getLocationOnScreen(locations);
		int delta = DensityUtils.dpToPx(LauncherApp.getContext(), 26);

		int left = locations[0];
		// The x position is clamped to at least delta, which is 26 dp converted to pixels.
		if (left < delta) {
			left = delta;
		}

		// When DeviceChecks.isI9500() is true, offsetY is zeroed for the rest of this instance's
		// life.
		if (DeviceChecks.isI9500()) {
			offsetY = 0;
		}
		int top = locations[1] - offsetY;

		if (y) {
			if (DeviceChecks.isI9500()) {
				blue.setY(top + DensityUtils.dpToPx(LauncherApp.getContext(), 8));
				white.setY(top);
			} else {
				// Places the bubble one anchor height above the anchor and the pointer a further
				// half delta higher, both at x 0.
				top = top - h;
				blue.setY(top - delta / 2);
				white.setY(top);
			}
			blue.setX(0);
			white.setX(0);
		} else {
			ViewGroup.LayoutParams layoutParams = white.getLayoutParams();
			layoutParams.width = w + 10;
			layoutParams.height = h;
			white.setLayoutParams(layoutParams);

			white.setX(left);
			white.setY(top);

			// The margin is (delta - 10) / 2; with delta at 52 px, the pointer sits 21 px up and
			// left of the frame.
			delta = delta - 10;
			int margin = delta / 2;
			blue.setX(left - margin);
			blue.setY(top - margin);
		}
	}

	@Override
	public void anchorToView(View view) {
		// Skipped in compact mode, where messageView and thirdView are hidden.
		if (!compactMode) {
			layoutOverlay(view, messageView, thirdView, true);
		}
	}

	@Override
	public void anchorToFallback(View view) {
		layoutOverlay(view, secondView, fourthView, false);
	}

	@Override
	protected void startEnterAnimation() {
		firstView.setVisibility(GONE);
		messageView.setVisibility(compactMode ? GONE : VISIBLE);
		thirdView.setVisibility(compactMode ? GONE : VISIBLE);

		enterSet.start();
		enterSet.addListener(enterListener);
	}

	private AnimatorListenerAdapter enterListener = new AnimatorListenerAdapter() {
		public void onAnimationEnd(Animator animation) {
			if (!dismissed) {
				secondView.setVisibility(VISIBLE);
				fourthView.setVisibility(compactMode ? GONE : VISIBLE);
				exitSet.start();
				exitSet.addListener(exitListener);
			}
		}
	};

	private AnimatorListenerAdapter exitListener = new AnimatorListenerAdapter() {

		public void onAnimationEnd(Animator animation) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hide();
				}
			}, 1000L);
		}
	};

}
