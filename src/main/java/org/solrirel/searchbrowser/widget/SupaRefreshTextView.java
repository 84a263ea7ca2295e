/*
 * Text view whose text is drawn in a press color normally and in white while pressed; the color
 * comes from an XML attribute or from setPressColor.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import app.launcher.ChannelResources.ChannelStyleables;

public class SupaRefreshTextView extends TextView {

	private int pressColor = 0xff2dbae7;

	public SupaRefreshTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				ChannelStyleables.SupaRefreshTextView);
		if (ta != null) {
			pressColor = ta
					.getColor(
							ChannelStyleables.SupaRefreshTextView__tersearch_pressColor,
							0xff2dbae7);
		}
		ta.recycle();
	}

	/**
	 * Applies the color at once, not only on the next state change.
	 */
	public final void setPressColor(int color) {
		pressColor = color;
		setTextColor(pressColor);
	}

	/**
	 * Runs on every drawable state change, so the color follows presses as they start and end.
	 */
	@Override
	protected void drawableStateChanged() {
		if (this.isPressed()) {
			setTextColor(0xffffffff);
		} else {
			setTextColor(pressColor);
		}
		super.drawableStateChanged();
	}
}
