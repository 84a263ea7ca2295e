/*
 * Image view that passes its drawable to BitmapPool.recycle when detached and keeps the drawable's
 * visibility in step with the window. attached is set on attach and cleared on detach, so the
 * drawable is hidden only when the window goes GONE while the view is attached.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.launcher.BitmapPool;

@SuppressLint("AppCompatCustomView")
public class EnhancedImageView extends ImageView {

	private boolean attached;

	public EnhancedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnhancedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		Drawable d = getDrawable();
		if (d != null) {
			BitmapPool.recycle(d);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Drawable d = getDrawable();
		if (d != null) {
			// Every other case makes the drawable visible again. Passing restart as false keeps
			// animated drawables from restarting.
			if (attached && visibility == View.GONE) {
				if (d.isVisible()) {
					d.setVisible(false, false);
				}
			} else {
				if (!d.isVisible()) {
					d.setVisible(true, false);
				}
			}
		}
	}

	@Override
	public boolean hasOverlappingRendering() {
		// Returning false lets the framework apply view alpha without an offscreen layer.
		return false;
	}

}
