package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A drop target that takes nothing: a drop on it leaves the icon where it was.
 */
public class UndoDropTarget extends DeleteDropTarget {
    public UndoDropTarget(Context context) {
        super(context);
    }

    public UndoDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return false;
    }
}
