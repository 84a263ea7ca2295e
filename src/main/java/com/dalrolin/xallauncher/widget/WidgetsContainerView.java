package com.dalrolin.xallauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WidgetsContainerView extends com.dalrolin.xallauncher.BaseFrameContainerView {
    public WidgetsContainerView(Context context) { super(context); }
    public WidgetsContainerView(Context context, AttributeSet attrs) { super(context, attrs); }
}
