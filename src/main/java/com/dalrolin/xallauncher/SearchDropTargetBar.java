package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class SearchDropTargetBar extends android.widget.FrameLayout {
    public SearchDropTargetBar(Context context) { super(context); }
    public SearchDropTargetBar(Context context, AttributeSet attrs) { super(context, attrs); }
}
