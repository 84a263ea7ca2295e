package app.launcher;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CrosshairRenderer {
    /**
     * Created on first use and then shared by every caller.
     */
    private static CrosshairDrawable crosshairDrawable = null;

    public static Drawable getCrosshairDrawable() {
        if (crosshairDrawable == null) {
            crosshairDrawable = new CrosshairDrawable(AppContext2.get());
        }
        return crosshairDrawable;
    }

    public static void drawCrosshair(Canvas canvas, int i, int i2) {
        Drawable crosshairDrawable2 = getCrosshairDrawable();
        // Save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        int saveCount = canvas.save();
        Rect bounds = crosshairDrawable2.getBounds();
        // Shifts the drawable so its centre lands on (i, i2). For example, 18px bounds give an
        // offset of 9px.
        canvas.translate(i - (bounds.width() / 2), i2 - (bounds.height() / 2));
        crosshairDrawable2.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
