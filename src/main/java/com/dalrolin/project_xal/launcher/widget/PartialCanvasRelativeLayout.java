/*
 * RelativeLayout that can limit each child's drawing to one rectangle set through setClipRange.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PartialCanvasRelativeLayout extends RelativeLayout {

    public PartialCanvasRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        enableDrawing();
    }

    private void enableDrawing() {
        // ViewGroups skip onDraw by default; clearing this flag makes the layout draw.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private Rect clipRect;

    public void setClipRange(Rect range){
        // The Rect is kept by reference, so later changes the caller makes to it apply from the
        // next draw; null removes the clip.
        clipRect = range;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // -1 marks that no save happened, so the restore is skipped when there is no clip.
        int state=-1;
        if (clipRect!=null){
            state=canvas.save();
            canvas.clipRect(clipRect);
        }
        boolean result= super.drawChild(canvas, child, drawingTime);
        if (state>=0){
            // Restoring after each child keeps one child's clip from stacking onto the next.
            canvas.restoreToCount(state);
        }
        return  result;
    }
}
