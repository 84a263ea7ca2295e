/*
 * Draws a stroked ring inset by its stroke width. While showProgress is true, the ring becomes a
 * 270-degree arc that turns 12 degrees every 30 ms, and a short line marks the open lid. The spin
 * runnable reposts itself on a main-looper handler only while showProgress holds, so
 * showProgress(false) or detaching ends the loop. finishProgress stops the spin and then posts the
 * callback. playFinishAnimation is a separate shrink-and-back scale that the caller starts.
 */
package com.selritec.clear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The cleaning screen's dial: a spinning arc while cleaning runs, then a short finish animation.
 */
public class RubbishCleanProgressView extends View {

	/** Told when the dial is done and the finish animation may start. */
	public interface ProgressCallback {
		void startAnimation();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean showProgress;
	private boolean cabOpen;
	private float angle;
	private final Runnable spin = new Runnable() {
		@Override
		public void run() {
			// The modulo keeps angle in 0 to 348 in steps of 12; 348 plus 12 wraps to 0.
			angle = (angle + 12) % 360;
			invalidate();
			if (showProgress) {
				handler.postDelayed(this, 30);
			}
		}
	};

	public RubbishCleanProgressView(Context context) {
		this(context, null);
	}

	public RubbishCleanProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
		paint.setColor(0xFFFFFFFF);
	}

	public void showProgress(boolean show) {
		showProgress = show;
		// Removing any pending spin before posting keeps repeated showProgress(true) calls from
		// running several loops at once, which would speed up the rotation.
		handler.removeCallbacks(spin);
		if (show) {
			handler.post(spin);
		}
		invalidate();
	}

	/** Whether the bin lid is drawn open (cleaning has something to take). */
	public void setIsCabOpen(boolean open) {
		cabOpen = open;
		invalidate();
	}

	/** Stops the spinning and tells callback to go on. */
	public void finishProgress(final ProgressCallback callback) {
		showProgress(false);
		// The callback runs on a later pass of the main looper rather than inside this call.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.startAnimation();
			}
		});
	}

	public void playFinishAnimation(Animation.AnimationListener listener) {
		// Shrinks to 80% around the view's centre over 300 ms, and REVERSE with one repeat plays
		// it back to full size, 600 ms in all.
		ScaleAnimation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(1);
		animation.setAnimationListener(listener);
		startAnimation(animation);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(spin);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke straddles the path, so insetting by the full stroke width keeps it inside the
		// view bounds.
		float inset = paint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		if (showProgress) {
			canvas.drawArc(oval, angle, 270, false, paint);
		} else {
			canvas.drawOval(oval, paint);
		}
		if (cabOpen) {
			// The lid runs from the oval's top-left corner up to a point two stroke widths above
			// its top centre.
			canvas.drawLine(oval.left, oval.top, oval.centerX(), oval.top - inset * 2, paint);
		}
	}
}
