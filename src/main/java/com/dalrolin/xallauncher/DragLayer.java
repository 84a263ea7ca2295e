package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

public class DragLayer extends InsettableFrameLayout {
    public DragLayer(Context context) { super(context); }
    public DragLayer(Context context, AttributeSet attrs) { super(context, attrs); }
}
