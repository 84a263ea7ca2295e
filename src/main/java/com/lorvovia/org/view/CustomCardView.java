/*
 * `CardView` whose constructors both end in `applyCardStyle`, which turns off child and padding
 * clipping, enables compat padding and sets a 0.5 dp elevation converted to pixels.
 */
package com.lorvovia.org.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import app.launcher.DensityUtils;

public class CustomCardView extends CardView {
    public CustomCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCardStyle();
    }

    private void applyCardStyle() {
        Context context = getContext();
        setClipChildren(false);
        setClipToPadding(false);
        setUseCompatPadding(true);

        float cardElevation = DensityUtils.dpToPx(context, 0.5f);
        setCardElevation(cardElevation);

    }
}
