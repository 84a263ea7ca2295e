package app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Content shown in the launcher's overlay layer, over the workspace. */
public class OverlayContentView extends FrameLayout {

    public OverlayContentView(Context context) {
        super(context);
    }

    public OverlayContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
