package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class BubbleTextViewOriginal extends android.widget.TextView {
    public BubbleTextViewOriginal(Context context) { super(context); }
    public BubbleTextViewOriginal(Context context, AttributeSet attrs) { super(context, attrs); }
}
