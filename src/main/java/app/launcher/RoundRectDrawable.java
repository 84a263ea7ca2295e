/*
 * Fills a rounded rectangle in one color. onBoundsChange copies the bounds into an integer and a
 * float rectangle, optionally inset. draw fills the float one and getOutline uses the integer one,
 * so the outline matches the drawn shape. Alpha and color filter requests are ignored.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * A rounded rectangle drawable.
 */
public class RoundRectDrawable extends Drawable {
	private float radius;
	private final Paint paint;
	private final RectF boundsF;
	private final Rect boundsRect;
	private boolean addPadding = false;
	private float padding;
	private boolean compatPadding = true;
	/**
	 * The 45-degree point of a corner arc sits radius * (1 - COS_45) in from each edge, about 0.29
	 * of the radius.
	 */
	static final double COS_45 = Math.cos(Math.toRadians(45));

	public RoundRectDrawable(int backgroundColor, float radius) {
		this.radius = radius;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setColor(backgroundColor);
		boundsF = new RectF();
		boundsRect = new Rect();
	}

	/**
	 * Padding 4 and radius 8 with corners give 6 + 2.34 = 8.34 vertically, and 4 + 2.34 = 6.34
	 * horizontally.
	 */
	static float getVerticalOffset(float padding, float radius, boolean addPaddingForCorners) {
		if (addPaddingForCorners) {
			return (float)(padding * 1.5f + (1 - COS_45) * radius);
		} else {
			return padding * 1.5f;
		}
	}

	static float getHorizontalOffset(float padding, float radius, boolean addPaddingForCorners) {
		if (addPaddingForCorners) {
			return (float)(padding + (1 - COS_45) * radius);
		} else {
			return padding;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(boundsF, radius, radius, paint);
	}

	private void updateBounds(Rect bounds) {
		if (bounds == null) {
			bounds = getBounds();
		}
		boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
		boundsRect.set(bounds);
		if (addPadding) {
			float vOffset = getVerticalOffset(padding, radius, compatPadding);
			float hOffset = getHorizontalOffset(padding, radius, compatPadding);
			// Offsets are rounded up before insetting, so the example insets 7 on each side and 9
			// on the top and bottom.
			boundsRect.inset((int)Math.ceil(hOffset), (int)Math.ceil(vOffset));
			boundsF.set(boundsRect);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateBounds(bounds);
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

	@Override
	public void getOutline(Outline outline) {
		// Outline rounding exists from API 21; on older releases the outline is left untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			outline.setRoundRect(boundsRect, radius);
		}
	}
}
