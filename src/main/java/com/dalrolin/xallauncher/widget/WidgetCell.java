package com.dalrolin.xallauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WidgetCell extends android.widget.LinearLayout {
    public WidgetCell(Context context) { super(context); }
    public WidgetCell(Context context, AttributeSet attrs) { super(context, attrs); }
}
