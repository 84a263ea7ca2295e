package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class PagedView extends android.view.ViewGroup {
    public PagedView(Context context) { super(context); }
    public PagedView(Context context, AttributeSet attrs) { super(context, attrs); }
}
