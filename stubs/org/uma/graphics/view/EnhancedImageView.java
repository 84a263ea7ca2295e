// Stand-in for the outside UI library's EnhancedImageView (org.uma.graphics): a plain ImageView.
package org.uma.graphics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EnhancedImageView extends ImageView {

    public EnhancedImageView(Context context) {
        super(context);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
