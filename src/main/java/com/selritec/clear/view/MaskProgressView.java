/*
 * Draws a translucent white bar whose width is the progress fraction of the view's width. A
 * ValueAnimator drives the bar, and animateTo restarts it from the current value, so
 * finishProgress called mid-run carries on from wherever the bar is. The nested LinearProgress and
 * SplineProgress draw nothing: they compute a progress from uptime since start(). Until start is
 * called, startTime is 0, so the fraction is measured from boot.
 */
package com.selritec.clear.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A thin bar that fills while the junk scan runs: startProgress eases it towards 90%,
 * finishProgress fills it. Also holds the time-based progress curves the cleaning screen uses.
 */
public class MaskProgressView extends View {

	/** Progress from 0 to 1 over a duration, in a straight line. */
	public static class LinearProgress {
		long duration = 1000;
		long startTime;
		float startProgress;

		public void setDuration(long duration) {
			// Clamped to at least 1 ms so fraction never divides by zero.
			this.duration = Math.max(1, duration);
		}

		public void setStartProgress(float progress) {
			startProgress = progress;
		}

		public void start() {
			startTime = SystemClock.uptimeMillis();
		}

		float fraction() {
			// Capped at 1 once the duration has passed; 500 ms into a 1000 ms run gives 0.5.
			return Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
		}

		public float getProgress() {
			// Maps the fraction onto the span from startProgress to 1: startProgress 0.2 at
			// fraction 0.5 gives 0.6.
			return startProgress + (1f - startProgress) * fraction();
		}
	}

	/** Like LinearProgress, but eases in and out. */
	public static class SplineProgress extends LinearProgress {
		@Override
		public float getProgress() {
			float t = fraction();
			// Smoothstep t*t*(3-2t) has zero slope at both ends and passes through 0.5 at the
			// midpoint; t=0.25 gives 0.15625 before scaling.
			return startProgress + (1f - startProgress) * t * t * (3f - 2f * t);
		}
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;
	private ValueAnimator animator;

	public MaskProgressView(Context context) {
		this(context, null);
	}

	public MaskProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x99FFFFFF);
	}

	public void startProgress() {
		animateTo(0.9f, 20000);
	}

	public void finishProgress() {
		animateTo(1f, 300);
	}

	private void animateTo(float target, long duration) {
		if (animator != null) {
			animator.cancel();
		}
		// Starting from the current progress keeps the bar from jumping back. Cancelling the old
		// animator first keeps two animators from writing progress at once.
		animator = ValueAnimator.ofFloat(progress, target);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null) {
			animator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Progress 0.9 on a 400 px wide view fills from 0 to 360.
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
	}
}
