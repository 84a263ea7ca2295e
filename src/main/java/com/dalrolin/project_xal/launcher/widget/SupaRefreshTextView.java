/*
 * Text view that shows white text while pressed and a configurable color otherwise, taken from an
 * attribute or from setPressColor.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.launcher.AttrIds;

public class SupaRefreshTextView extends AppCompatTextView {

	private int textColor = 0xff2dbae7;

	public SupaRefreshTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(
				attrs, AttrIds.StyleableAttrs.SupaRefreshTextView);
		if (a != null) {
            textColor = a.getColor(0, 0xff2dbae7);
		}
		a.recycle();
	}

	/**
	 * Sets the color used while not pressed and applies it at once.
	 */
	public final void setPressColor(int color) {
		textColor = color;
		setTextColor(textColor);
	}

	@Override
	public void drawableStateChanged() {
		// The color is set before super runs so the state change draws with the matching color.
		if (isPressed()) {
			setTextColor(0xffffffff);
		} else {
			setTextColor(textColor);
		}
		super.drawableStateChanged();
	}
}
