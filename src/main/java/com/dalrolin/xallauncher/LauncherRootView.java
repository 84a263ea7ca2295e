package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class LauncherRootView extends InsettableFrameLayout {
    public LauncherRootView(Context context) { super(context); }
    public LauncherRootView(Context context, AttributeSet attrs) { super(context, attrs); }
}
