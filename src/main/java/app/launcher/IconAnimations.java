/*
 * Animates the booster icon's BoostButtonDrawable: a short pulse, a progress bounce and a
 * multi-stage clean sequence. The pulse scales the icon 1 → 0.8 → 1 twice after a two-second
 * delay, and the bounce sweeps progress toward a target. CleanAnimationController chains stages
 * through end callbacks: an anticipating nudge, a fade that attaches a CleanIconAnimationLayout
 * over the icon, a spin started by that layout's finish callback, an overshooting return, and a
 * ripple view added to the enclosing CellLayout. The static show-clean-anim flag on CleanChessView
 * blocks overlapping runs and pulses, and the stopped field ends the chain after stop().
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.dalrolin.project_xal.launcher.performance.view.CleanIconAnimationLayout;
import com.dalrolin.xallauncher.CellLayout;
import com.dalrolin.xallauncher.folder.FolderView;

@SuppressLint("LongLogTag")
public class IconAnimations {

	public static CleanAnimationController createCleanAnimator(Context context, CleanChessView iconView) {
		return new CleanAnimationController(context, iconView);
	}

	/**
	 * Only a BoostButtonDrawable is scaled; with any other icon nothing is changed or redrawn.
	 */
	private static void updateIconScale(CleanChessView iconView, ValueAnimator animation) {
		Drawable icon = iconView.getIcon();
		if (icon instanceof BoostButtonDrawable) {
			float value = (float) animation.getAnimatedValue();
			((BoostButtonDrawable) icon).setScale(value);
			iconView.invalidate();
		}
	}

	public static class IconPulseAnimator {

		/**
		 * 400 ms per run with one repeat, so a full pulse is two dips.
		 */
		private ValueAnimator animator = new ValueAnimator();

		private IconPulseAnimator(CleanChessView iconView) {
			animator.setFloatValues(1f, 0.8f, 1f);
			animator.setDuration(400);
			animator.setRepeatCount(1);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.addUpdateListener(animation -> updateIconScale(iconView, animation));
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					// A pulse that starts while the clean animation is showing is cancelled at
					// once; otherwise the icon view is brought to the front of its siblings.
					if (CleanChessView.isShowCleanAnim()) {
						animator.cancel();
					} else {
						iconView.bringToFront();
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					Drawable icon = iconView.getIcon();
					if (icon instanceof BoostButtonDrawable) {
						((BoostButtonDrawable) icon).setScale(1f);
						iconView.invalidate();
					}
				}
			});
		}

		/**
		 * Returns false without restarting while a pulse is started, including during its 2000 ms
		 * delay.
		 */
		public boolean start() {
			if (animator.isStarted()) {
				return false;
			}
			animator.setStartDelay(2000);
			animator.start();
			return true;
		}

		/**
		 * end() jumps to the final value, and the end listener then resets the scale to 1.
		 */
		public void cancel() {
			if (animator.isStarted()) {
				animator.end();
			}
		}

	}

	/**
	 * Unlike the scale update, this invalidates the view even when the icon is not a
	 * BoostButtonDrawable.
	 */
	private static void updateIconProgress(CleanChessView iconView, ValueAnimator animator) {
		Float value = (Float) animator.getAnimatedValue();
		Drawable icon = iconView.getIcon();
		if (icon instanceof BoostButtonDrawable) {
			((BoostButtonDrawable) icon).setProgress(value);
		}
		iconView.invalidate();
	}

	public static class IconBounceAnimator {

		private ValueAnimator animator;
		/**
		 * Target of the latest start(), applied as the view's draw progress when a run ends.
		 */
		private float progress;

		private IconBounceAnimator(CleanChessView iconView) {
			animator = ValueAnimator.ofFloat(0, 1f);
			animator.setDuration(1200);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					iconView.setDrawProgress(progress);
				}
			});
			animator.addUpdateListener(animation -> updateIconProgress(iconView, animation));
		}

		/**
		 * The target and range are replaced before the running check, so a call during a run
		 * returns false yet still changes the stored target. Negative current progress is clamped:
		 * current -0.2, target 0.6 animates 0 → 0.6 over 1200 ms.
		 */
		public boolean start(float currentProgress, float targetProgress) {
			progress = targetProgress;
			animator.setFloatValues(Math.max(currentProgress, 0f), targetProgress);
			if (animator.isStarted()) {
				return false;
			}
			animator.start();
			return true;
		}

		public void cancel() {
			if (animator.isStarted()) {
				animator.end();
			}
		}

	}

	public static IconBounceAnimator createBounceAnimator(CleanChessView iconView) {
		return new IconBounceAnimator(iconView);
	}

	public static IconPulseAnimator createPulseAnimator(CleanChessView iconView) {
		return new IconPulseAnimator(iconView);
	}

	public static class CleanAnimationController {

		private Context context;
		private BoosterManager cleanManager;
		private CleanChessView iconView;
		private RippleView resultCardView;
		private boolean stopped;
		private CleanIconAnimationLayout cleanLayout;

		/**
		 * Only onFinish acts: when the clean layout finishes, the spin stage starts.
		 */
		private CleanIconAnimationLayout.Callback layoutCallback = new CleanIconAnimationLayout.Callback() {
			@Override
			public void onBegin() {
			}

			@Override
			public void onExpand() {
			}

			@Override
			public void onSettle() {
			}

			@Override
			public void onProgress(float fraction) {

			}

			@Override
			public void onFinish(boolean finished) {
				runSpinAnimation();
			}

			@Override
			public void onStart() {
			}

		};

		private CleanAnimationController(Context context, CleanChessView iconView) {
			this.context = context;
			cleanManager = BoosterManager.getInstance();
			this.iconView = iconView;
		}

		public void start() {
			// While any clean animation is showing, start() does nothing. The flag is cleared when
			// the result stage completes or stop() is called.
			if (CleanChessView.isShowCleanAnim()) {
				return;
			}
			stopped = false;
			CleanChessView.setShowCleanAnimState(true);
			// Stage 1: Anticipating: rub slightly to top
			runAnticipateAnimation();
		}

		public void stop() {
			// The views are removed before stopped is set, since both removals skip their work once
			// it is set. Setting stopped makes every pending stage and callback return early instead
			// of continuing the chain.
			removeResultView();
			detachCleanLayout();
			stopped = true;
			CleanChessView.setShowCleanAnimState(false);
			Drawable drawable = iconView.getIcon();
			if (drawable instanceof BoostButtonDrawable) {
				((BoostButtonDrawable) drawable).reset();
			}
		}

		/**
		 * Stage 1, 400 ms. The icon is cast to BoostButtonDrawable, so it must be one; its bounds
		 * from the view context scale the offset.
		 */
		private void runAnticipateAnimation() {
			BoostButtonDrawable drawable = (BoostButtonDrawable) iconView.getIcon();
			ViewContext viewContext = iconView.getViewContext();
			final int left = viewContext.getIconLeft(null);
			final int top = viewContext.getIconTop(null);
			Rect iconRect = new Rect();
			iconRect.set(left, top, left + viewContext.getWidth(null), top + viewContext.getHeight(null));
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(400);
			animator.setInterpolator(new AnticipateInterpolator(2.0f));
			animator.addUpdateListener(animation -> updateAnticipate(iconRect, drawable, animation));
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					runFadeOutIcon();
				}
			});
			animator.start();
		}

		/**
		 * The anticipate interpolator first dips below 0, so the icon moves slightly down-left
		 * before travelling up-right. At value 1 a 100 × 100 icon is offset by (75, -75).
		 */
		private void updateAnticipate(Rect iconRect, BoostButtonDrawable drawable, ValueAnimator animation) {
			float value = animation.getAnimatedFraction();
			drawable.setOffset(1.5f * iconRect.width() / 2 * value, -1.5f * iconRect.height() / 2 * value);
			invalidateIcon();
		}

		/**
		 * Stage 2 sweeps the arc over 800 ms and posts finishAnimation 320 ms in, so the layout's
		 * finish sequence begins while the fade is still running.
		 */
		private void runFadeOutIcon() {
			if (stopped) {
				return;
			}
			final BoostButtonDrawable drawable = (BoostButtonDrawable) iconView.getIcon();

			attachCleanLayout();
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(800);
			animator.setInterpolator(new AccelerateInterpolator(1.5f));
			animator.addUpdateListener(animation -> updateFade(drawable, animation));
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// The layout starts hidden and is forced fully visible at the end, whatever
					// alpha the last update left.
					if (cleanLayout != null) {
						cleanLayout.setAlpha(0f);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (cleanLayout != null) {
						cleanLayout.setAlpha(1f);
					}

					if (drawable != null) {
						drawable.setSweepAngle(0);
					}

					invalidateIcon();
				}
			});
			animator.start();
			iconView.postDelayed(this::finishAnimation, 320);
		}

		/**
		 * The sweep runs two full turns (0 → 720 degrees) while the layout alpha follows
		 * EaseMath.linearProgress over 0.4 to 1.
		 */
		private void updateFade(BoostButtonDrawable drawable, ValueAnimator animation) {
			float fraction = animation.getAnimatedFraction();
			float alpha = EaseMath.linearProgress(0.4f, 1f, fraction);
			if (drawable != null) {
				drawable.setSweepAngle(fraction * 360f * 2);
			}
			if (null != cleanLayout) {
				cleanLayout.setAlpha(alpha);
			}
			invalidateIcon();
		}

		/**
		 * Hands control to the layout; its onFinish callback, not this method, starts the next
		 * stage.
		 */
		private void finishAnimation() {
			if (stopped) {
				return;
			}
			cleanLayout.playFinish();
		}

		/**
		 * Stage 3, 640 ms: one full turn of the sweep while the layout fades out.
		 */
		private void runSpinAnimation() {
			if (stopped) {
				return;
			}

			final BoostButtonDrawable drawable = (BoostButtonDrawable) this.iconView.getIcon();
			final BoosterManager manager = BoosterManager.getInstance();
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(640);
			animator.setInterpolator(new DecelerateInterpolator(1.5f));
			animator.addUpdateListener(animation -> updateSpin(drawable, animation));
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (stopped) {
						return;
					}
					if (cleanLayout != null) {
						cleanLayout.setAlpha(0f);
					}
					// A positive cached ratio is kept; otherwise a fresh one is fetched via
					// getRatio(true) before it is stored and the event posted.
					float cachedRatio = manager.getCachedRatio();
					if (cachedRatio <= 0) {
						cachedRatio = manager.getRatio(true);
					}
					manager.setCachedRatio(cachedRatio);
					BusRegistry.getBus(1010000).post(new CodeEvent(1010009));

					if (drawable != null) {
						drawable.setSweepAngle(0);
					}
					// Detaching here also restores clipping on the icon view.
					detachCleanLayout();

					invalidateIcon();
					runOvershootAnimation();
				}
			});
			animator.start();
		}

		private void updateSpin(BoostButtonDrawable drawable, ValueAnimator animation) {
			float fraction = animation.getAnimatedFraction();
			float alpha = EaseMath.linearProgress(0f, 0.5f, fraction);
			if (drawable != null) {
				drawable.setSweepAngle(fraction * 360f);
			}
			if (null != cleanLayout) {
				cleanLayout.setAlpha(1 - alpha);
			}
			invalidateIcon();
		}

		/**
		 * Stage 4 returns the icon to rest, then resets the drawable and shows the result.
		 */
		private void runOvershootAnimation() {
			if (stopped) {
				return;
			}
			final BoostButtonDrawable drawable = (BoostButtonDrawable) iconView.getIcon();

			ViewContext viewContext = iconView.getViewContext();
			final int left = viewContext.getIconLeft(null);
			final int top = viewContext.getIconTop(null);
			Rect iconRect = new Rect();
			iconRect.set(left, top, left + viewContext.getWidth(null), top + viewContext.getHeight(null));
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(300);
			animator.setInterpolator(new OvershootInterpolator(1.5f));
			animator.addUpdateListener(animation -> updateOvershoot(iconRect, drawable, animation));
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (stopped) {
						return;
					}
					drawable.reset();
					attachResultCard();
				}
			});
			animator.start();
		}

		/**
		 * value runs 1 → 0, briefly overshooting past 0, so the icon enters from the lower left
		 * and settles at zero offset. width() / 2 is integer division: a 101-pixel width starts
		 * the x offset at -50.
		 */
		private void updateOvershoot(Rect iconRect, BoostButtonDrawable drawable, ValueAnimator animation) {
			float value = 1f - animation.getAnimatedFraction();
			drawable.setOffset(-iconRect.width() / 2 * value, iconRect.height() / 2 * value);
			invalidateIcon();
		}

		/**
		 * If attachResultView added no ripple view, the flag is cleared and boost start notified
		 * at once; otherwise both happen when the ripple ends.
		 */
		private void attachResultCard() {
			if (stopped) {
				return;
			}

			attachResultView();

			if (resultCardView != null) {
				resultCardView.startRipple(this::finishCleanAnimation);
			} else {
				CleanChessView.setShowCleanAnimState(false);

				if (!this.cleanManager.isBusy()) {
					this.cleanManager.notifyBoostStart();
				}
			}
		}

		private void finishCleanAnimation() {
			CleanChessView.setShowCleanAnimState(false);

			if (!this.cleanManager.isBusy()) {
				this.cleanManager.notifyBoostStart();
			}
			removeResultView();
		}

		/**
		 * Clipping is turned off so the layout can draw outside the icon view's bounds.
		 * FrameLayout places children at padding plus margin, so subtracting the top padding lines
		 * the layout up with the icon top.
		 */
		private void attachCleanLayout() {
			if (stopped) {
				return;
			}
			cleanLayout = new CleanIconAnimationLayout(context);
			cleanLayout.setRotateListener(iconView);
			ViewContext viewContext = iconView.getViewContext();
			final int left = viewContext.getIconLeft(null);
			final int top = viewContext.getIconTop(null);
			final int width = viewContext.getWidth(null);
			final int height = viewContext.getHeight(null);
			Rect iconRect = new Rect(left, top, left + width, top + height);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconRect.width(), iconRect.height());
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.topMargin = top - iconView.getPaddingTop();
			iconView.addView(cleanLayout, params);
			setClipping(false);
			cleanLayout.setCallBack(layoutCallback);
		}

		/**
		 * The callback is cleared first so a late onFinish cannot start the spin. cleanLayout ends
		 * up null even when none was attached.
		 */
		private void detachCleanLayout() {
			if (cleanLayout != null) {
				cleanLayout.setCallBack(null);
				if (cleanLayout.getParent() != null) {
					iconView.removeView(cleanLayout);
				}
				setClipping(true);
			}
			cleanLayout = null;
		}

		/**
		 * Climbs at most 10 ancestors looking for a CellLayout and adds nothing if the chain ends
		 * in null. The ripple view is sized to the full screen.
		 */
		private void attachResultView() {
			if (stopped) {
				return;
			}

			ViewGroup farParent = iconView;
			BadgeComponentItem iconInfo = (BadgeComponentItem) iconView.getTag();

			boolean shouldAdd = iconInfo.container > 0;

			int totalCount = 0;

			ViewGroup cellLayout;
			// get cellLayout
			do {
				farParent = (ViewGroup) farParent.getParent();
				totalCount++;
			} while (farParent != null && !(farParent instanceof CellLayout) && totalCount < 10);
			if (farParent == null) {
				return;
			} else {
				cellLayout = farParent;
			}

			resultCardView = new RippleView(context, iconView);
			Point pt = DensityUtils.getScreenSize(context);
			ViewGroup.LayoutParams rparams = new ViewGroup.LayoutParams(pt.x, pt.y);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rparams);
			cellLayout.addView(resultCardView, params);

			if (shouldAdd) {
				// walk up towards an enclosing folder; the result is not used
				ViewGroup folderView = iconView;

				// totalCount carries over from the first climb, so both climbs together are capped
				// at 10 steps.
				do {
					folderView = (ViewGroup) folderView.getParent();
					totalCount++;
				} while (!(folderView instanceof FolderView) && totalCount < 10);
			}
		}

		/**
		 * Removes the ripple from whatever parent it has and clears the field, so a second call
		 * does nothing.
		 */
		private void removeResultView() {
			if (stopped) {
				return;
			}
			if (resultCardView == null) {
				return;
			}
			ViewGroup resultParent = (ViewGroup) resultCardView.getParent();
			resultParent.removeView(resultCardView);
			resultCardView = null;
		}

		private void setClipping(boolean enable) {
			if (stopped) {
				return;
			}
			iconView.setClipChildren(enable);
			iconView.setClipToPadding(enable);
		}

		/**
		 * Does nothing after stop().
		 */
		public void invalidateIcon() {
			if (stopped) {
				return;
			}
			iconView.invalidate();
		}
	}
}
