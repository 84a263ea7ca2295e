package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class CellLayout extends android.view.ViewGroup {
    public CellLayout(Context context) { super(context); }
    public CellLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
