package com.lanvavik.discovery.pub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A guide shown over the radar; dismiss hides it and release drops its views.
 */
public class DiscoveryGuideView extends FrameLayout {

    public DiscoveryGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void release() {
        removeAllViews();
    }
}
