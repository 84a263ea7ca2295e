/*
 * Image view that passes its own pressed state on to its drawable whenever that drawable is a
 * PressableDrawable.
 */
package com.dalrolin.search.main.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.launcher.PressableDrawable;

public class PressableImageView extends ImageView {

    public PressableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The view's own pressed state is updated first, so it changes even when the drawable is
        // not pressable.
        super.setPressed(pressed);
        Drawable drawable = getDrawable();
        // A null drawable fails instanceof, so a view with no image returns here like any other
        // drawable type.
        if (!(drawable instanceof PressableDrawable)) {
            return;
        }

        PressableDrawable pressableDrawable = (PressableDrawable) drawable;
        pressableDrawable.setPressedState(pressed);
    }
}
