package com.dalrolin.project_xal.launcher.base.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the whole launcher where overlays (the force-touch menu) are shown; hidden while
 * it holds none.
 */
public class GlobalOverlayContainerView extends FrameLayout {

    public GlobalOverlayContainerView(Context context) {
        super(context);
    }

    public GlobalOverlayContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewRemoved(android.view.View child) {
        super.onViewRemoved(child);
        if (getChildCount() == 0) {
            setVisibility(GONE);
        }
    }
}
