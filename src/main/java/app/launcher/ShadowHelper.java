package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Turns the alpha snapshot of a dragged view into its outline: a soft glow around the shape and
 * a thin rim along its edge, the inside left clear.
 */
public class ShadowHelper {
    private static ShadowHelper instance;

    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private ShadowHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        glowPaint.setMaskFilter(new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.OUTER));
        rimPaint.setMaskFilter(new BlurMaskFilter(density, BlurMaskFilter.Blur.NORMAL));
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public static synchronized ShadowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShadowHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void applyOutline(Bitmap srcDst, Canvas canvas) {
        applyEffects(srcDst, canvas, true);
    }

    /**
     * Draws the outline into srcDst through canvas, which must draw into srcDst. With clipAlpha the
     * half-transparent pixels of the snapshot count as outside the shape.
     */
    public synchronized void applyEffects(Bitmap srcDst, Canvas canvas, boolean clipAlpha) {
        if (clipAlpha) {
            int w = srcDst.getWidth();
            int h = srcDst.getHeight();
            int[] pixels = new int[w * h];
            srcDst.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                if ((pixels[i] >>> 24) < 188) {
                    pixels[i] = 0;
                }
            }
            srcDst.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        Bitmap shape = srcDst.extractAlpha();
        int[] glowOffset = new int[2];
        Bitmap glow = shape.extractAlpha(glowPaint, glowOffset);
        int[] rimOffset = new int[2];
        Bitmap rim = shape.extractAlpha(rimPaint, rimOffset);

        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(glow, glowOffset[0], glowOffset[1], null);
        canvas.drawBitmap(rim, rimOffset[0], rimOffset[1], null);
        canvas.drawBitmap(shape, 0, 0, erasePaint);

        shape.recycle();
        glow.recycle();
        rim.recycle();
    }
}
