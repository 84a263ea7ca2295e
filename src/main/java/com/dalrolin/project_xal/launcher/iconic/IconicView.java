/*
 * An image view that paints a single icon-font glyph instead of a bitmap. The glyph text, size,
 * colour and shadow come from styled attributes when the view is inflated, and setters can change
 * them later. The drawable's bounds follow the measured size. A colour filter set on the view is
 * kept, so a replacement drawable gets it again. Press feedback runs through a PressEffect, scaled
 * around the view's centre.
 */
package com.dalrolin.project_xal.launcher.iconic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import app.launcher.AttrIds;
import app.launcher.IconFontText;
import app.launcher.PressAttentionEffect;
import app.launcher.PressAttentionTarget;
import app.launcher.PressEffect;

import com.dalrolin.project_xal.launcher.widget.EnhancedImageView;

public class IconicView extends EnhancedImageView implements PressAttentionTarget {

    /**
     * One effect instance is shared by all IconicViews that don't set their own.
     */
    private static final PressEffect DEFAULT_VIEW_STATE_CHANGER = new PressAttentionEffect();

    private int iconicColor = Color.WHITE;
    private IconFontText iconicDrawable;
    private ColorFilter colorFilter;

    private int strokeColor;
    private int offsetX;
    private int offsetY;
    private int shadowRadius;

    private PressEffect viewStateChanger;

    @Keep
    private float pressAttention;

    public IconicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public IconicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setViewStateChanger(DEFAULT_VIEW_STATE_CHANGER);
        // Without attributes no drawable is created, so iconicDrawable stays null until
        // setIconicDrawable is called.
        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.IconicView);
        CharSequence iconic = "";

        int size = 1;
        final int count = a.getIndexCount();
        // getIndexCount covers only the attributes actually present, so each field keeps its
        // default unless the XML sets it.
        for (int i = 0; i < count; ++i) {
            final int target = a.getIndex(i);
            // Index 0 is read as the glyph text, 6 as the size, 1 and 2 as colours, and 3 to 5 as
            // the shadow values.
            if (target == 0) {
                iconic = a.getText(target);
            } else if (target == 6) {
                size = a.getDimensionPixelSize(target, size);
            } else if (target == 1) {
                ColorStateList colors = a.getColorStateList(target);
                if (colors != null) {
                    // Only the default colour of a state list is kept; state-specific colours are
                    // dropped.
                    iconicColor = colors.getDefaultColor();
                }
            } else if (target == 2) {
                ColorStateList colors = a.getColorStateList(target);
                if (colors != null) {
                    strokeColor = colors.getDefaultColor();
                }
            } else if (target == 3) {
                offsetX = a.getDimensionPixelSize(target, offsetX);
            } else if (target == 4) {
                offsetY = a.getDimensionPixelSize(target, offsetY);
            } else if (target == 5) {
                shadowRadius = a.getDimensionPixelSize(target, shadowRadius);
            }
        }

        a.recycle();

        // The size starts at 1, and its default is also 1, so the size stays 1 if the attribute is
        // absent.
        IconFontText drawable = new IconFontText(iconic, size);
        drawable.setPadding(getPaddingLeft());

        setIconicDrawable(drawable);
        setIconicColor(iconicColor);
        setIconicShadow(shadowRadius, offsetX, offsetY, strokeColor);
    }

    public void setIconicShadow(int shadowRadius, int shadowDx, int shadowDy, int shadowColor) {
        this.strokeColor = shadowColor;
        this.offsetX = shadowDx;
        this.offsetY = shadowDy;
        this.shadowRadius = shadowRadius;
        // The values are stored as well, so setIconicChar can put the same shadow on a new
        // drawable.
        iconicDrawable.setShadow(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setIconicDrawable(IconFontText drawable) {
        iconicDrawable = drawable;
        if (drawable != null) {
            drawable.setPadding(getPaddingLeft());
            // Before the first measure this gives 0x0 bounds; onSizeChanged corrects them once the
            // view has a size.
            drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        // A filter set earlier through setColorFilter is put onto the new drawable.
        applyColorFilter();

        invalidate();
    }

    private void applyColorFilter() {
        if (colorFilter != null && iconicDrawable != null) {
            iconicDrawable.setColorFilter(colorFilter);
        }
    }

    public void setIconicChar(int iconic) {
        setIconicDrawable(new IconFontText(getResources().getString(iconic), iconicColor));
        // The shadow is set again because the new drawable starts without the stored shadow.
        setIconicShadow(shadowRadius, offsetX, offsetY, strokeColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (isInEditMode()) {
            return;
        }

        if (iconicDrawable != null) {
            // Bounds follow the measured size. A drawable set later takes the current measured size.
            iconicDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Nothing is drawn in the layout editor, and super.onDraw is not called, so only the glyph
        // appears.
        if (isInEditMode()) {
            return;
        }

        if (iconicDrawable != null) {
            iconicDrawable.draw(canvas);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        // The filter is kept so that later drawables get it too; a null filter clears it on the
        // current drawable.
        this.colorFilter = cf;

        if (iconicDrawable != null) {
            if (cf != null) {
                iconicDrawable.setColorFilter(cf);
            } else {
                iconicDrawable.clearColorFilter();
            }
        }
    }

    public void setIconicColor(int color) {
        iconicColor = color;
        if (iconicDrawable != null) {
            // Changes the glyph's text colour only; the shadow colour stays strokeColor.
            iconicDrawable.setTextColor(iconicColor);
        }
    }

    @Override
    @Keep
    public float getPressAttention() {
        return pressAttention;
    }

    @Override
    @Keep
    public void setPressAttention(float pressAttention) {
        this.pressAttention = pressAttention;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (viewStateChanger != null) {
            viewStateChanger.onPress(this);
        }
    }

    @Override
    public boolean performLongClick() {
        if (viewStateChanger != null) {
            viewStateChanger.onRelease(this);
        }
        return super.performLongClick();
    }

    public void setViewStateChanger(PressEffect viewStateChanger) {
        this.viewStateChanger = viewStateChanger;
    }

    @Override
    public float getPressPivotX() {
        // The press effect scales around the centre, e.g. 48x48 gives a pivot of (24, 24).
        return getMeasuredWidth() / 2f;
    }

    @Override
    public float getPressPivotY() {
        return getMeasuredHeight() / 2f;
    }
}
