/*
 * A RecyclerView that only forwards the three standard view constructors, so its scrolling and
 * layout come from the base class and whatever manager and adapter are set on it.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal strip of a theme's preview images.
 */
public class RLoopRecyclerView extends RecyclerView {

    public RLoopRecyclerView(Context context) {
        super(context);
    }

    public RLoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLoopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
