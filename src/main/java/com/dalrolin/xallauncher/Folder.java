package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class Folder extends android.widget.LinearLayout {
    public Folder(Context context) { super(context); }
    public Folder(Context context, AttributeSet attrs) { super(context, attrs); }
}
