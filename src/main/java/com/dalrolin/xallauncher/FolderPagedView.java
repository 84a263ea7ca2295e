package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class FolderPagedView extends PagedView {
    public FolderPagedView(Context context) { super(context); }
    public FolderPagedView(Context context, AttributeSet attrs) { super(context, attrs); }
}
