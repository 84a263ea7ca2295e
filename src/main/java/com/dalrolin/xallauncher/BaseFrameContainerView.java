package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class BaseFrameContainerView extends android.widget.FrameLayout {
    public BaseFrameContainerView(Context context) { super(context); }
    public BaseFrameContainerView(Context context, AttributeSet attrs) { super(context, attrs); }
}
