/*
 * Image view whose height is derived from the width it is offered, using a width:height ratio read
 * from two styled attributes that both default to 1, which gives a square.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.launcher.AttrIds;

public class AspectRatioImageView extends AppCompatImageView {

    private int aspectWidth = 1;
    private int aspectHeight = 1;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 of this attribute set holds the width part and index 1 the height part.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.AspectRatioImageView);
        aspectWidth = a.getInt(0, 1);
        aspectHeight = a.getInt(1, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the size from the spec for AT_MOST or EXACTLY,
        // and 0 for UNSPECIFIED, so the width is whatever the parent offers.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int width = getMeasuredWidth();
        // Float math keeps the fraction until the cast. For example a width of 300 at 16:9 gives
        // 300 * 9 / 16 = 168.75, truncated to 168.
        int height = (int) (width * 1.0f * aspectHeight / aspectWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
