package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class UndoDropTarget extends DeleteDropTarget {
    public UndoDropTarget(Context context) { super(context); }
    public UndoDropTarget(Context context, AttributeSet attrs) { super(context, attrs); }
}
