// Stand-in for the outside UI library's EnhancedLinearLayout (org.uma.graphics): a LinearLayout with the members the app calls.
package org.uma.graphics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EnhancedLinearLayout extends LinearLayout {

    public EnhancedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
