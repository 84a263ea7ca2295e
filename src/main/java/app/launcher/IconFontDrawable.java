/*
 * Renders a glyph string from an icon font as a drawable. The constructor builds a centered,
 * anti-aliased TextPaint with a typeface supplied by the subclass. Each bounds change refits the
 * text size to the bounds unless setIconSize has fixed a positive size. draw reapplies the stored
 * color, filter and alpha, then draws the text centered horizontally, sitting on the bottom
 * padding.
 */
package app.launcher;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.SparseArray;
import android.util.TypedValue;

/**
 * 图标字体Drawable
 */
public abstract class IconFontDrawable extends Drawable {
	protected static final String[] FONT_FILES = new String[]{
			"iconic.ttf",
			"settings.ttf",
			"common.ttf",
			"home_interaction_icon.ttf"
	};
	protected static final SparseArray<Typeface> TYPEFACE_CACHE = new SparseArray<>();
	protected final TextPaint textPaint;
	protected int padding;
	protected Paint.FontMetrics fontMetrics;
	protected CharSequence text;
	private int alpha = 255;
	private ColorFilter colorFilter;
	private int textColor;
	private int shadowColor = 0;
	private float shadowRadius, shadowDx, shadowDy;
	/**
	 * Integer.MIN_VALUE marks that no fixed size is set; only a positive value overrides fitting
	 * the text to the bounds.
	 */
	private int iconSize = Integer.MIN_VALUE;

	/**
	 * Both values stay -1, which Drawable callers read as having no intrinsic size, until
	 * setIconSize measures the text.
	 */
	private int measuredWidth = -1;

	private int measuredHeight = -1;

	private int appliedTextSize;

	/**
	 * @param text  图标文字
	 * @param font  图标字体
	 * @param color 图标颜色
	 */
	public IconFontDrawable(CharSequence text, int color, short font) {
		this.text = text;
		textColor = color;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTypeface(this.createTypeface(font));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setUnderlineText(false);
		textPaint.setAntiAlias(true);
		setTextSizeDp(24);
	}

	public IconFontDrawable(CharSequence iconText, short font) {
		this(iconText, Color.WHITE, font);
	}

	/**
	 * 传入指定的字体
	 *
	 * @param typeface
	 */
	public void setTypeface(Typeface typeface) {
		textPaint.setTypeface(typeface);
	}

	public abstract Typeface createTypeface(short font);

	public void setPadding(int padding) {
		this.padding = padding;
		// Refits at once against the current bounds, so padding set after layout takes effect
		// without waiting for a new bounds change.
		this.updateTextSize(this.getBounds());
	}

	/**
	 * 设置文字颜色
	 *
	 * @param color
	 */
	public void setTextColor(int color) {
		this.textColor = color;
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateTextSize(bounds);
	}

	private void updateTextSize(Rect bounds) {
		if (bounds.width() < 1) {
			return;
		}
		// For 96 by 72 bounds with padding 8 this is min(96, 72) - 8 = 64. Padding at or above the
		// smaller side still gives 1.
		int textSize = iconSize > 0 ? iconSize :
				Math.max(1, Math.min(bounds.width(), bounds.height()) - padding);
		if (appliedTextSize != textSize) {
			textPaint.setTextSize(textSize);
			applyShadow();
			appliedTextSize = textSize;
		}
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return measuredWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return measuredHeight;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
		textPaint.setTextSize(iconSize);
		// The intrinsic width is the measured advance of the whole text, and the height is the
		// absolute ascent plus the descent, both truncated to int at the new size.
		measuredWidth = (int) textPaint.measureText(text.toString());
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		measuredHeight = (int) (Math.abs(fm.ascent) + fm.descent);
	}

	public void setTextSizeDp(float textSizeDp) {
		// Converts with the system display metrics rather than a Context's, and sets the paint
		// directly. appliedTextSize is not updated, so a later bounds change that fits to the same
		// size as before leaves this value in place.
		float size = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textSizeDp, Resources.getSystem().getDisplayMetrics());
		textPaint.setTextSize(size);
	}

	private void applyShadow() {
		if (shadowColor != 0 && shadowRadius > 0 && textPaint != null) {
			textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (textPaint != null) {
			Rect bounds = getBounds();
			// setColor also replaces the paint's alpha with the color's own, which is why the
			// stored alpha is compared and restored below.
			textPaint.setColor(textColor);
			ColorFilter colorFilter = textPaint.getColorFilter();
			if (colorFilter != this.colorFilter) {
				textPaint.setColorFilter(this.colorFilter);
			}

			int textPaintAlpha = textPaint.getAlpha();
			if (textPaintAlpha != alpha) {
				textPaint.setAlpha(this.alpha);
			}
			// Metrics are refreshed on every draw so they follow the current text size.
			if (fontMetrics == null) fontMetrics = new Paint.FontMetrics();
			textPaint.getFontMetrics(fontMetrics);
			// With bottom 72, padding 8 (halved to 4 by integer division) and a descent of 5, the
			// baseline lands at 63. Align.CENTER makes centerX the horizontal middle of the text.
			canvas.drawText(text, 0, text.length(), bounds.centerX(),
					bounds.bottom - padding / 2 - fontMetrics.descent,
					textPaint);
		}
	}

	@Override
	public int getAlpha() {
		return textPaint == null ? 255 : textPaint.getAlpha();
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		if (textPaint != null) {
			textPaint.setAlpha(alpha);
		}
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
		if (textPaint != null) textPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void clearColorFilter() {
		colorFilter = null;
		if (textPaint != null) {
			textPaint.setColorFilter(null);
		}
		invalidateSelf();
	}

	public void setShadow(float radius, float dx, float dy, int color) {
		this.shadowColor = color;
		this.shadowRadius = radius;
		this.shadowDx = dx;
		this.shadowDy = dy;
		this.applyShadow();
		invalidateSelf();
	}
}
