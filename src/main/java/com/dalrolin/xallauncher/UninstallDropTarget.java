package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class UninstallDropTarget extends DeleteDropTarget {
    public UninstallDropTarget(Context context) { super(context); }
    public UninstallDropTarget(Context context, AttributeSet attrs) { super(context, attrs); }
}
