/*
 * Draws a dissolve from one drawable to another, timed in frames. startTransition resets a frame
 * counter and invalidates. Each draw call then advances the counter by one and layers the target
 * at rising alpha over the source, invalidating again until the count runs out. Both drawables
 * share this drawable's bounds, and size queries report the target's.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Accepts two drawables and will draw a linear dissolve between them.
 */
public class CrossFadeDrawable extends Drawable {
	static final int STATE_UNINITIALIZED = 0;
	static final int STATE_STARTED = 1;
	static final int STATE_FINISHED = 2;

	private Drawable fromDrawable;
	private Drawable toDrawable;
	/**
	 * Because the state starts as finished, only the target is drawn, at full alpha, until
	 * startTransition is called.
	 */
	private int state = STATE_FINISHED;
	private int elapsedFrames;
	private int durationFrames;

	/**
	 * @param from     The start drawable.
	 * @param to       The end drawable.
	 */
	public CrossFadeDrawable(Drawable from, Drawable to) {
		fromDrawable = from;
		toDrawable = to;
	}

	public void startTransition(long durationMillis) {
		// This assumes about 60 frames per second, so 300 ms gives 18 frames. The cast truncates,
		// so anything under about 17 ms gives 0, and the fade then ends on the second frame.
		durationFrames = (int)(durationMillis / 16.66667f);
		elapsedFrames = 0;
		state = STATE_UNINITIALIZED;
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		fromDrawable.setBounds(bounds);
		toDrawable.setBounds(bounds);
	}

	@Override
	public int getIntrinsicHeight() {
		return toDrawable.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return toDrawable.getIntrinsicWidth();
	}

	@Override
	public int getMinimumWidth() {
		return toDrawable.getMinimumWidth();
	}

	@Override
	public int getMinimumHeight() {
		return toDrawable.getMinimumHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		boolean done = true;
		int alpha = 255;

		switch (state) {
			case STATE_UNINITIALIZED:
				alpha = 0;
				done = false;
				state = STATE_STARTED;
				break;
			case STATE_STARTED:
				if (elapsedFrames < durationFrames) {
					// With 18 frames, elapsed 9 gives 255 * 0.5, which truncates to 127.
					alpha = (int)(255 * ((float)elapsedFrames / (float)durationFrames));
					elapsedFrames++;
					done = false;
				} else {
					state = STATE_FINISHED;
				}
				break;
			case STATE_FINISHED:
			default:
				break;
		}

		if (done) {
			toDrawable.setAlpha(255);
			toDrawable.draw(canvas);
		} else {
			fromDrawable.draw(canvas);

			toDrawable.setAlpha(alpha);
			toDrawable.draw(canvas);

			if (!done) {
				invalidateSelf();
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// do nothing
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
