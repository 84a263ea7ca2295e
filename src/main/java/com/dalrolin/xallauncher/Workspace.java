package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class Workspace extends com.dalrolin.xallauncher.PagedView {
    public Workspace(Context context) { super(context); }
    public Workspace(Context context, AttributeSet attrs) { super(context, attrs); }
}
