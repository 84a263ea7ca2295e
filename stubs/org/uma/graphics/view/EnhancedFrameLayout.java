// Stand-in for the outside UI library's EnhancedFrameLayout (org.uma.graphics): a FrameLayout with the members the app calls.
package org.uma.graphics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EnhancedFrameLayout extends FrameLayout {

    public EnhancedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
