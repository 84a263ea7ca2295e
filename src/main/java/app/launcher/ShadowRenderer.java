/*
 * Process-wide singleton that draws an icon over a soft two-layer shadow. The blur radius and the
 * output size both come from the device profile's icon bitmap size, read once when the instance is
 * created. createShadow is synchronized because every call reuses one Canvas and Paint.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ShadowRenderer {
    private static final Object LOCK = new Object();
    private static ShadowRenderer instance;
    private final int blurRadius = AppEnvironment.getInstance().getDeviceProfile().iconBitmapSize;
    private final Canvas canvas = new Canvas();
    private final Paint blurPaint = new Paint(3);
    private final Paint drawPaint;

    private ShadowRenderer() {
        // Example: an icon size of 192 gives a blur radius of 2.
        this.blurPaint.setMaskFilter(new BlurMaskFilter(((float) this.blurRadius) * 0.010416667f, BlurMaskFilter.Blur.NORMAL));
        this.drawPaint = new Paint(3);
    }

    public synchronized Bitmap createShadow(Bitmap src) {
        Bitmap out;
        int[] offset = new int[2];
        Bitmap shadow = src.extractAlpha(this.blurPaint, offset);
        // The output is always a square of the icon size, whatever the size of src. src is drawn
        // at the origin, so a larger bitmap is cut off at the edges.
        out = Bitmap.createBitmap(this.blurRadius, this.blurRadius, Bitmap.Config.ARGB_8888);
        this.canvas.setBitmap(out);
        this.drawPaint.setAlpha(30);
        this.canvas.drawBitmap(shadow, (float) offset[0], (float) offset[1], this.drawPaint);
        this.drawPaint.setAlpha(61);
        // The second, darker shadow copy is shifted down; with an icon size of 192 the shift is 4
        // pixels.
        this.canvas.drawBitmap(shadow, (float) offset[0], (((float) offset[1]) + (((float) this.blurRadius) * 0.020833334f)), this.drawPaint);
        this.drawPaint.setAlpha(255);
        this.canvas.drawBitmap(src, 0.0f, 0.0f, this.drawPaint);
        // Detaching the bitmap lets the shared canvas be reused on the next call.
        this.canvas.setBitmap(null);
        return out;
    }

    public static ShadowRenderer getInstance() {
        AppBootstrap.ensureInitialized();
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ShadowRenderer();
            }
        }
        return instance;
    }

    /**
     * Returns 1 unless an inset is small. If the smallest of left, right and top is under the
     * first threshold, the scale shrinks, and a small bottom can shrink it further; the smaller
     * result wins. Example: left 0 gives 0.48958334 / 0.5, about 0.979, while bottom 0 alone gives
     * 0.9375.
     */
    public static float computeInsetScale(RectF insets) {
        float minFraction = Math.min(Math.min(insets.left, insets.right), insets.top);
        float scale = 1.0f;
        if (minFraction < 0.010416667f) {
            scale = 0.48958334f / (0.5f - minFraction);
        }
        if (insets.bottom < 0.03125f) {
            scale = Math.min(scale, 0.46875f / (0.5f - insets.bottom));
        }
        return scale;
    }
}
