/*
 * Paints a solid pill behind the text and switches it between two fixed colors as the pressed
 * state changes.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button drawn on a pill-shaped background that darkens while pressed.
 */
public class MenuUpdateButton extends AppCompatTextView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MenuUpdateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        paint.setColor(0xff7d7be6);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Runs on every drawable-state change; invalidate makes the new color visible at once.
        paint.setColor(isPressed() ? 0xff6361a4 : 0xff7d7be6);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The pill is a rect between the two end centres plus two circles of radius height/2: at
        // 200 x 60 the rect spans x 30 to 170 and the circles sit at x 30 and x 170.
        int r = getHeight() / 2;
        float fr = (float) r;
        canvas.drawRect(fr, 0, getWidth() - r, getHeight(), paint);
        canvas.drawCircle(fr, fr, fr, paint);
        canvas.drawCircle(getWidth() - r, fr, fr, paint);

        // Called last so the text is drawn over the pill.
        super.onDraw(canvas);
    }

}
