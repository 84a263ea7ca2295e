/*
 * A LinearLayout that stores a QueryListener passed to setISearchTrendsController and precomputes
 * a width budget. Each constructor sets availableWidth to the screen width minus 32 converted by
 * DensityUtils.dpToPx; for example, if that conversion gives 96 on a 1080-pixel-wide screen,
 * availableWidth is 984.
 */
package com.torravex.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.launcher.DensityUtils;
import app.launcher.QueryListener;
import app.launcher.TestFlags;

public class SearchClassifyView
        extends LinearLayout {

    private static final boolean debug = TestFlags.DEBUG;
    private static final String logTag = SearchClassifyView.class.getSimpleName();
    private QueryListener trendsController;
    private int columnCount = 1;
    private int availableWidth = 0;
    private int measuredHeight = 0;

    /**
     * The two-argument constructor does not delegate to the three-argument one, so both repeat the
     * width calculation.
     */
    public SearchClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.availableWidth = (screenWidth - DensityUtils.dpToPx(context, 32.0F));
    }

    public SearchClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.availableWidth = (screenWidth - DensityUtils.dpToPx(context, 32.0F));
    }

    public void setISearchTrendsController(
            QueryListener controller) {
        this.trendsController = controller;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
    }
}
