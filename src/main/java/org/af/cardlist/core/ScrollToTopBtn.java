/*
 * Draws a circular button entirely through its background: a LayerDrawable that stacks an optional
 * painted shadow, a state-list circle (wrapped in a ripple on Lollipop and later) and the icon.
 * onMeasure ignores the parent's specs and sizes the view to the circle diameter plus shadow
 * padding. Each setter that changes a color, the size, the shadow or the icon rebuilds the whole
 * stack through updateBackground. Elevation replaces the painted shadow with a platform shadow on
 * Lollipop and later; on older releases it only sets the painted shadow's geometry.
 */
package org.af.cardlist.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.launcher.ResourceIds;

@SuppressLint("AppCompatCustomView")
@SuppressWarnings({"unused,WeakerAccess"})
public class ScrollToTopBtn extends ImageButton
{
	// Drawing a circle with this paint erases pixels. ShadowCircleDrawable uses it to remove its
	// own filled disk, leaving only the blurred shadow around it.
	private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

	private final Context context;
	private Resources resources;
	private Animation showAnimation, hideAnimation;

	private int defaultIconSize;
	private int colorNormal;
	private int colorPressed;
	private int colorDisabled;
	private int colorRipple;
	// The shadow fields hold pixel values: defaults come from dimension resources, XML attributes
	// can override them, and setElevationCompat rewrites them.
	private int shadowRadius;
	private int shadowXOffset;
	private int shadowYOffset;
	private int shadowColor;
	// 0 selects the normal diameter and any other value the mini one; setButtonSize accepts only 0
	// and 1.
	private int buttonSize;
	private boolean showShadow;
	// -1 means not yet recorded; recordInitialPosition fills these at the first size change.
	private float initialX = -1;
	private float initialY = -1;
	// This flag is set by setElevationCompat on Lollipop and later, and it makes setLayoutParams
	// add the shadow extent to the margins.
	private boolean elevationCompat;
	private boolean elevated;
	private boolean positionRecorded;
	private Drawable iconDrawable;

	public ScrollToTopBtn(Context context, AttributeSet attributeSet)
	{
		this(context, attributeSet, -1);
	}

	public ScrollToTopBtn(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		// Dimension defaults are loaded before applyAttributes so that the attribute lookups can
		// fall back to them.
		resources = getResources();

		shadowRadius = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_shadow_radius);
		shadowXOffset = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_shadow_x_offset);
		shadowYOffset = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_shadow_y_offset);
		defaultIconSize = resources.getDimensionPixelSize(ResourceIds.DimenRes.default_btn_icon_size);

		applyAttributes(context, attrs, defStyleAttr);
	}

	private void applyAttributes(Context context, AttributeSet attributeSet, int defStyleAttr)
	{
		TypedArray attr = context.obtainStyledAttributes(attributeSet, ResourceIds.StyleableRes.ScrollToTopBtn, defStyleAttr, 0);
		colorNormal = attr.getColor(ResourceIds.StyleableRes.ScrollToTopBtn_btn_color_normal, resources.getColor(ResourceIds.ColorRes.scroll_btn_normal_color));
		colorPressed = attr.getColor(ResourceIds.StyleableRes.ScrollToTopBtn_btn_color_pressed, resources.getColor(ResourceIds.ColorRes.scroll_btn_disabled_color));
		colorDisabled = attr.getColor(ResourceIds.StyleableRes.ScrollToTopBtn_btn_color_disabled, resources.getColor(ResourceIds.ColorRes.scroll_btn_disabled_color));
		colorRipple = attr.getColor(ResourceIds.StyleableRes.ScrollToTopBtn_btn_color_ripple, resources.getColor(ResourceIds.ColorRes.scroll_btn_ripple_color));

		showShadow = attr.getBoolean(ResourceIds.StyleableRes.ScrollToTopBtn_btn_show_shadow, true);
		shadowColor = attr.getColor(ResourceIds.StyleableRes.ScrollToTopBtn_btn_shadow_color, resources.getColor(ResourceIds.ColorRes.scroll_btn_shadow_color));
		shadowRadius = attr.getDimensionPixelSize(ResourceIds.StyleableRes.ScrollToTopBtn_btn_shadow_radius, shadowRadius);
		shadowXOffset = attr.getDimensionPixelSize(ResourceIds.StyleableRes.ScrollToTopBtn_btn_shadow_x_offset, shadowXOffset);
		shadowYOffset = attr.getDimensionPixelSize(ResourceIds.StyleableRes.ScrollToTopBtn_btn_shadow_y_offset, shadowYOffset);

		buttonSize = attr.getInt(ResourceIds.StyleableRes.ScrollToTopBtn_btn_size, 0);

		// An elevation of zero counts as unset. A non-zero value goes through setElevationCompat
		// after the shadow attributes were read, so it overrides them, and it relies on buttonSize
		// having been read just above.
		final float elevation = attr
				.getDimensionPixelOffset(ResourceIds.StyleableRes.ScrollToTopBtn_btn_elevation, 0);
		if (elevation != 0f) setElevationCompat(elevation);

		loadShowAnimation(attr);
		loadHideAnimation(attr);

		attr.recycle();
		setClickable(true);
	}

	private void loadShowAnimation(TypedArray attr)
	{
		int resourceId = attr
				.getResourceId(ResourceIds.StyleableRes.ScrollToTopBtn_btn_show_animation, ResourceIds.AnimRes.cardlist_btn_scale_up);
		showAnimation = AnimationUtils.loadAnimation(context, resourceId);
	}

	private void loadHideAnimation(TypedArray attr)
	{
		int resourceId = attr
				.getResourceId(ResourceIds.StyleableRes.ScrollToTopBtn_btn_hide_animation, ResourceIds.AnimRes.cardlist_btn_scale_down);
		hideAnimation = AnimationUtils.loadAnimation(context, resourceId);
	}

	private int getCircleSize()
	{
		if (resources == null) resources = getResources();
		return buttonSize == 0
				? resources.getDimensionPixelSize(ResourceIds.DimenRes.btn_size_normal)
				: resources.getDimensionPixelSize(ResourceIds.DimenRes.btn_size_mini);
	}

	private int getOuterWidth()
	{
		return getCircleSize() + getHorizontalShadowPadding();
	}

	private int getOuterHeight()
	{
		return getCircleSize() + getVerticalShadowPadding();
	}

	// Shadow padding is counted on both sides. For example, radius 4 and x offset 2 give
	// getShadowX 6 and 12px of padding, so a 56px circle measures 68px wide.
	private int getHorizontalShadowPadding()
	{
		return shouldDrawShadow() ? getShadowX() * 2 : 0;
	}

	private int getVerticalShadowPadding()
	{
		return shouldDrawShadow() ? getShadowY() * 2 : 0;
	}

	private int getShadowX()
	{
		return shadowRadius + Math.abs(shadowXOffset);
	}

	private int getShadowY()
	{
		return shadowRadius + Math.abs(shadowYOffset);
	}

	private float getCenterX()
	{
		return getMeasuredWidth() / 2;
	}

	private float getCenterY()
	{
		return getMeasuredHeight() / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int width = getOuterWidth(), height = getOuterHeight();
		setMeasuredDimension(width, height);
	}

	// Records the starting position once, then rebuilds the background for the new size.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		recordInitialPosition();
		super.onSizeChanged(w, h, oldw, oldh);
		updateBackground();
	}

	// Only the first call has any effect, and a coordinate that is no longer -1 is kept as it is.
	private void recordInitialPosition()
	{
		if (!positionRecorded)
		{
			if (initialX == -1) initialX = getX();
			if (initialY == -1) initialY = getY();
			positionRecorded = true;
		}
	}

	@Override
	public void setLayoutParams(final ViewGroup.LayoutParams params)
	{
		if (params instanceof ViewGroup.MarginLayoutParams && elevationCompat)
		{
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
			p.leftMargin += getShadowX();
			p.topMargin += getShadowY();
			p.rightMargin += getShadowX();
			p.bottomMargin += getShadowY();
		}
		super.setLayoutParams(params);
	}

	// Only 0 and 1 are accepted, and passing the current value does nothing.
	public void setButtonSize(int buttonSize)
	{
		if (buttonSize != 0 && buttonSize != 1)
		{
			throw new IllegalArgumentException("Use @BtnSize constants only!");
		}
		if (this.buttonSize != buttonSize)
		{
			this.buttonSize = buttonSize;
			updateBackground();
		}
	}

	public int getButtonSize()
	{
		return buttonSize;
	}

	// Like every color setter here, this one rebuilds only on an actual change; the ResId variants
	// resolve the color resource first.
	public void setColorNormal(int colorNormal)
	{
		if (this.colorNormal != colorNormal)
		{
			this.colorNormal = colorNormal;
			updateBackground();
		}
	}

	public void setColorNormalResId(int colorNormal)
	{
		setColorNormal(resources.getColor(colorNormal));
	}

	public int getColorNormal()
	{
		return colorNormal;
	}

	public void setColorPressed(int colorPressed)
	{
		if (colorPressed != this.colorPressed)
		{
			this.colorPressed = colorPressed;
			updateBackground();
		}
	}

	public void setColorPressedResId(int colorPressed)
	{
		setColorPressed(resources.getColor(colorPressed));
	}

	public int getColorPressed()
	{
		return colorPressed;
	}

	public void setColorRipple(int colorRipple)
	{
		if (colorRipple != this.colorRipple)
		{
			this.colorRipple = colorRipple;
			updateBackground();
		}
	}

	public void setColorRippleResId(int colorRipple)
	{
		setColorRipple(resources.getColor(colorRipple));
	}

	public int getColorRipple()
	{
		return colorRipple;
	}

	public void setShowShadow(boolean showShadow)
	{
		if (this.showShadow != showShadow)
		{
			this.showShadow = showShadow;
			updateBackground();
		}
	}

	// A positive platform elevation sets elevated, which suppresses the painted shadow even if
	// showShadow is later set back to true.
	private boolean shouldDrawShadow()
	{
		return !elevated && showShadow;
	}

	public void setShadowColorResource(final int shadowColorResource)
	{
		final int shadowColor = resources.getColor(shadowColorResource);
		if (this.shadowColor != shadowColor)
		{
			this.shadowColor = shadowColor;
			updateBackground();
		}
	}

	public void setShadowColor(final int shadowColor)
	{
		if (this.shadowColor != shadowColor)
		{
			this.shadowColor = shadowColor;
			updateBackground();
		}
	}

	// Never returns null; without an icon, a transparent drawable fills the icon layer.
	protected Drawable getIconDrawable()
	{
		return iconDrawable != null ? iconDrawable : new ColorDrawable(Color.TRANSPARENT);
	}

	// States are added disabled first, then pressed, then the empty set as a catch-all, because
	// StateListDrawable picks the first entry that matches.
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Drawable createBackground()
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{-android.R.attr.state_enabled}, createCircleDrawable(colorDisabled));
		drawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(colorPressed));
		drawable.addState(new int[]{}, createCircleDrawable(colorNormal));

		// The ripple has no mask layer. The oval outline clips the view, and it is installed again
		// on every rebuild.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			final RippleDrawable ripple = new RippleDrawable(new ColorStateList(new int[][]{new int[0]}, new int[]{colorRipple}), drawable, null);
			final ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider()
			{
				@Override
				public void getOutline(final View view, final Outline outline)
				{
					outline.setOval(0, 0, view.getWidth(), view.getHeight());
				}
			};
			setOutlineProvider(viewOutlineProvider);
			setClipToOutline(true);
			return ripple;
		}
		else return drawable;
	}

	// Each circle is an InsetShapeDrawable, so the shadow extent at the moment of creation shrinks
	// it.
	private Drawable createCircleDrawable(int color)
	{
		ShapeDrawable shapeDrawable = new InsetShapeDrawable(new OvalShape());
		final Paint paint = shapeDrawable.getPaint();
		paint.setColor(color);
		return shapeDrawable;
	}

	// The radius is half the elevation, the x offset is 0, and the y offset is the full elevation
	// for normal size or half of it for mini. For example, elevation 8 on a normal button gives
	// radius 4 and y offset 8. On Lollipop and later the current layout params are applied again
	// so the margins gain the shadow extent; below Lollipop the painted shadow is forced on.
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setElevationCompat(final float elevation)
	{
		this.shadowColor = resources.getColor(ResourceIds.ColorRes.scroll_btn_elevation_shadow_color);
		shadowRadius = Math.round(elevation / 2);
		shadowXOffset = 0;
		shadowYOffset = Math.round(buttonSize == 0
				? elevation
				:
				elevation / 2)
		;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			super.setElevation(elevation);
			elevationCompat = true;
			showShadow = false;
			updateBackground();
			final ViewGroup.LayoutParams layoutParams = getLayoutParams();
			if (layoutParams != null)
			{
				setLayoutParams(layoutParams);
			}
		}
		else
		{
			showShadow = true;
			updateBackground();
		}
	}

	// This does nothing below Lollipop or for values of zero or less. In edit mode the shadow
	// flags stay as they are, so the preview keeps the painted shadow.
	@Override
	public void setElevation(final float elevation)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && elevation > 0)
		{
			super.setElevation(elevation);
			if (!isInEditMode())
			{
				elevated = true;
				showShadow = false;
			}
			updateBackground();
		}
	}

	// Drawables are compared by reference. The icon is drawn as a background layer, not through
	// ImageButton's image.
	@Override
	public void setImageDrawable(final Drawable drawable)
	{
		if (iconDrawable != drawable)
		{
			iconDrawable = drawable;
			updateBackground();
		}
	}

	@Override
	public void setImageResource(final int resId)
	{
		final Drawable drawable = resources.getDrawable(resId);
		if (iconDrawable != drawable)
		{
			iconDrawable = drawable;
			updateBackground();
		}
	}

	public void setShowAnimation(Animation showAnimation)
	{
		this.showAnimation = showAnimation;
	}

	public void setHideAnimation(Animation hideAnimation)
	{
		this.hideAnimation = hideAnimation;
	}

	// The icon layer is inset to sit centered in the circle: the gap is half of the circle size
	// minus the icon size, plus the shadow extent while a painted shadow shows. The icon size is
	// the larger intrinsic side, or defaultIconSize when that is not positive. For example, a 56px
	// circle with a 24px icon leaves 16px on each side.
	private void updateBackground()
	{
		LayerDrawable layerDrawable;
		if (shouldDrawShadow())
		{
			layerDrawable = new LayerDrawable(new Drawable[]{
					new ShadowCircleDrawable(),
					createBackground(),
					getIconDrawable()
			});
		}
		else
		{
			layerDrawable = new LayerDrawable(new Drawable[]{
					createBackground(),
					getIconDrawable()
			});
		}

		final int iconDrawableSize = getIconDrawable() != null
				? Math.max(getIconDrawable().getIntrinsicWidth(), getIconDrawable().getIntrinsicHeight())
				: -1;
		final int innerDrawableSize = iconDrawableSize > 0 ? iconDrawableSize : defaultIconSize;
		final int insideGap = (getCircleSize() - innerDrawableSize) / 2;
		final int topInset = insideGap + (shouldDrawShadow() ? shadowRadius + Math.abs(shadowXOffset) : 0);
		final int bottomInset = insideGap + (shouldDrawShadow() ? shadowRadius + Math.abs(shadowYOffset) : 0);

		// The icon is the last layer: index 2 with the shadow layer, 1 without
		final int drawableIcon = shouldDrawShadow() ? 2 : 1;
		layerDrawable.setLayerInset(drawableIcon, topInset, bottomInset, topInset, bottomInset);
		setBackgroundCompat(layerDrawable);
	}

	@SuppressWarnings("deprecation")
	private void setBackgroundCompat(Drawable drawable)
	{
		// setBackground exists from API 16 on; older releases need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) setBackground(drawable);
		else setBackgroundDrawable(drawable);
	}

	// The insets are captured when the drawable is constructed inside updateBackground, so they
	// follow the shadow state at that rebuild.
	class InsetShapeDrawable extends ShapeDrawable
	{
		private int insetY = shouldDrawShadow() ? shadowRadius + Math.abs(shadowYOffset) : 0;
		private int insetX = shouldDrawShadow() ? shadowRadius + Math.abs(shadowXOffset) : 0;

		private InsetShapeDrawable(Shape shape)
		{
			super(shape);
		}

		@Override
		public void draw(Canvas canvas)
		{
			// Bounds are reset on each draw, overriding what LayerDrawable assigned, so the circle
			// stays within the outer size minus the shadow extent.
			setBounds(insetX,
					insetY,
					getOuterWidth() - insetX,
					getOuterHeight() - insetY);
			super.draw(canvas);
		}
	}

	// The paints and the radius are fixed at construction from the button's current colors and
	// size.
	class ShadowCircleDrawable extends Drawable
	{
		private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float radius;

		private ShadowCircleDrawable()
		{
			setupPaints();
		}

		private void setupPaints()
		{
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(colorNormal);
			clearPaint.setXfermode(clearXfermode);
			// Edit mode skips the shadow layer, so layout previews get no blurred shadow.
			if (!isInEditMode())
			{
				fillPaint.setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, shadowColor);
			}
			radius = getCircleSize() / 2;
		}

		@Override
		public void draw(@NonNull Canvas canvas)
		{
			canvas.drawCircle(getCenterX(), getCenterY(), radius, fillPaint);
			canvas.drawCircle(getCenterX(), getCenterY(), radius, clearPaint);
		}

		@Override
		public void setAlpha(int alpha)
		{ /* unused */ }

		@Override
		public void setColorFilter(@Nullable ColorFilter cf)
		{ /* unused */ }

		@Override
		public int getOpacity()
		{
			return PixelFormat.UNKNOWN;
		}
	}
}
