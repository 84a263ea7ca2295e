package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class DeleteDropTarget extends android.widget.TextView {
    public DeleteDropTarget(Context context) { super(context); }
    public DeleteDropTarget(Context context, AttributeSet attrs) { super(context, attrs); }
}
