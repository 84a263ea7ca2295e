/*
 * Radar drawing helpers: one builds the reveal animation for a view, the other paints the scan
 * wedge bitmap that RadarRenderTask requests at a chosen size.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.View;

public final class RadarUtils {

    public static Animator createRevealAnimator(final View target, boolean before) {
        final int duration = 500;
        // Without before, the view is made transparent at once and faded in over 500 ms; with
        // before, alpha is forced to 1 and both scales grow from 0 to 1 together.
        if (!before) {
            Animator animator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(duration);
            animator.setInterpolator(InterpolatorPresets.decelerate);
            target.setAlpha(0f);
            return animator;
        } else {
            target.setAlpha(1f);
        }
        AnimatorSet set = new AnimatorSet();
        Animator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0, 1).setDuration(duration);
        scaleX.setInterpolator(InterpolatorPresets.mirrorDecelerate);
        Animator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0, 1).setDuration(duration);
        scaleY.setInterpolator(InterpolatorPresets.mirrorDecelerate);
        set.playTogether(scaleX, scaleY);
        return set;
    }

    public static Bitmap createRadarBitmap(Context context, RadarTheme theme, int width, int radius, float size) {
        float r = width / 2.0f;
        double diagonal = Math.sqrt(radius * radius + r * r);
        // The side covers the diagonal from half the width to the radius, plus 10, then scaled.
        // Width 1080, radius 600 and size 0.33 give the square root of 540 squared plus 600
        // squared, 807.2, then 817 after truncation and 269 pixels.
        float len = (int) (diagonal + 10.0);
        len = len * size;
        int _len = (int) len;
        Bitmap result = Bitmap.createBitmap(_len, _len, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float scanAreaHeight = DensityUtils.toPx(context, 10) * size;
        float scanLineHeight = DensityUtils.toPx(context, 1.5f) * size;
        float offset = scanAreaHeight / 2;
        canvas.rotate(-90, 0, len);
        canvas.translate(0, offset);
        int color0 = 0x70FFFFFF;
        int scanColor = theme.getColor(8);
        int scanLineColor = theme.getColor(9);
        // ANDing with 0x70FFFFFF caps the alpha bits, so an opaque scan colour gets alpha 0x70;
        // scanColor below keeps the same RGB with zero alpha.
        color0 = scanColor & color0;
        int mask = 0x00FFFFFF;
        scanColor = color0 & mask;

        int[] colors = new int[]{color0, scanColor, scanColor, scanColor, scanColor, scanColor, scanColor, scanColor, scanColor};
        // The gradient goes from color0 to transparent within 0.1246 of a turn, about 45 degrees,
        // and stays transparent for the rest of the circle.
        float[] steps = new float[]{0f, 0.1246f, 1, 1, 1, 1, 1, 1, 1};
        SweepGradient shaderGradient = new SweepGradient(0, len, colors, steps);
        Paint paint0 = new Paint();
        paint0.setAntiAlias(true);
        paint0.setShader(shaderGradient);
        canvas.drawCircle(0, len, len, paint0);
        canvas.translate(0, -offset);
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);

        // The scan line is forced opaque, whatever alpha theme colour 9 has.
        paint1.setColor(0xFF000000 | scanLineColor);
        paint1.setStrokeWidth(scanLineHeight);
        canvas.drawLine(0, len + offset, len, len + offset, paint1);

        paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(scanLineColor);
        int lineDivider = (int) (DensityUtils.toPx(context, 1) * size);
        paint1.setStrokeWidth(lineDivider);
        canvas.drawLine(0, len, 0, 0, paint1);
        for (int i = 0; i < 5; i++) {
            canvas.drawLine(0, len, len, -lineDivider * i, paint1);
            canvas.drawLine(0, len, len, lineDivider * i, paint1);
        }

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        // Mirrors the image left to right; if that yields a separate bitmap, the source is
        // recycled.
        Bitmap temp = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        if (temp != result) {
            result.recycle();
        }
        return temp;
    }
}
