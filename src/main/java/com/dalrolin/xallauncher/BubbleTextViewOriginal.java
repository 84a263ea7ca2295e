/*
 * A TextView that shows an icon as its top compound drawable, above the label, with the three
 * usual view constructors.
 */
package com.dalrolin.xallauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class BubbleTextViewOriginal extends android.widget.TextView {
    public BubbleTextViewOriginal(Context context) { super(context); }
    public BubbleTextViewOriginal(Context context, AttributeSet attrs) { super(context, attrs); }
    public BubbleTextViewOriginal(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Shows the icon above the label. */
    public void setIcon(Drawable d) {
        // The drawable keeps its intrinsic size, and the start, end and bottom slots are set to
        // null, clearing any drawables there.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
    }
}
