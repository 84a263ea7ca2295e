package com.dalrolin.xallauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WidgetImageView extends android.view.View {
    public WidgetImageView(Context context) { super(context); }
    public WidgetImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
