package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class AppWidgetResizeFrame extends android.widget.FrameLayout {
    public AppWidgetResizeFrame(Context context) { super(context); }
    public AppWidgetResizeFrame(Context context, AttributeSet attrs) { super(context, attrs); }
}
