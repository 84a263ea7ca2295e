package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import app.launcher.DensityUtils;
import app.launcher.Resources3;

public class InnerScrollListView extends ListView {
    public InnerScrollListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDivider(context);
    }

    private final void initDivider(Context context) {
        setDivider(getResources().getDrawable(Resources3.Drawable2.tersearch_local_divider));
        // The divider is 1dp, converted to pixels for this screen's density.
        setDividerHeight(DensityUtils.dip2px(context, 1.0f));
    }

    // Measures at full content height so the list does not scroll inside its parent.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 is the largest size an AT_MOST spec is given here. The list is capped by that
        // size rather than the parent's, so it measures every row.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
