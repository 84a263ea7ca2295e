package com.dalrolin.xallauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;

/**
 * The launcher's root view. The home screen draws behind the status and navigation bars; the
 * bars' sizes are handed to the children as insets.
 */
public class LauncherRootView extends InsettableFrameLayout {
    public LauncherRootView(Context context) {
        super(context);
    }

    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        return insets;
    }
}
