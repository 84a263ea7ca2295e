// Stand-in for the maker's org.uma graphics library: its text view, used here as a plain TextView.
package org.uma.graphics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EnhancedTextView extends TextView {

    public EnhancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
