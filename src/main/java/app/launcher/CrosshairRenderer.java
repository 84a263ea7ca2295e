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
            crosshairDrawable = new CrosshairDrawable(LauncherApp.get());
        }
        return crosshairDrawable;
    }

    public static void drawCrosshair(Canvas canvas, int centerX, int centerY) {
        Drawable drawable = getCrosshairDrawable();
        // Save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        int saveCount = canvas.save();
        Rect bounds = drawable.getBounds();
        // Shifts the drawable so its centre lands on (centerX, centerY). For example, 18px bounds give an
        // offset of 9px.
        canvas.translate(centerX - (bounds.width() / 2), centerY - (bounds.height() / 2));
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
