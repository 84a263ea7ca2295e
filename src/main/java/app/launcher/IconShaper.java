package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Evens app icons out: normalize trims an icon's transparent margin and centres what is left at
 * a common size; reshape puts the icon on a rounded-square plate, so every icon has one shape.
 */
public final class IconShaper {
    /** The part of the bitmap a normalized icon fills. */
    private static final float ICON_SCALE = 0.92f;
    /** The part of the plate the icon fills on a reshaped icon. */
    private static final float PLATE_ICON_SCALE = 0.7f;
    /** The plate's corner radius as a part of its side. */
    private static final float PLATE_CORNER = 0.25f;

    private IconShaper() {
    }

    public static Bitmap normalize(Bitmap icon) {
        if (icon == null) {
            return null;
        }
        Rect bounds = visibleBounds(icon);
        if (bounds.isEmpty()) {
            return icon;
        }
        Bitmap out = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        drawCentered(new Canvas(out), icon, bounds, icon.getWidth() * ICON_SCALE, icon.getWidth(), icon.getHeight());
        return out;
    }

    public static Bitmap reshape(Context context, Bitmap icon) {
        if (icon == null) {
            return null;
        }
        int width = icon.getWidth();
        int height = icon.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        RectF plate = new RectF(0, 0, width, height);
        Path shape = new Path();
        shape.addRoundRect(plate, width * PLATE_CORNER, height * PLATE_CORNER, Path.Direction.CW);
        canvas.clipPath(shape);
        Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        platePaint.setColor(0xFFFFFFFF);
        canvas.drawRect(plate, platePaint);
        Rect bounds = visibleBounds(icon);
        if (!bounds.isEmpty()) {
            drawCentered(canvas, icon, bounds, Math.min(width, height) * PLATE_ICON_SCALE, width, height);
        }
        return out;
    }

    /** Draws the bounds part of icon scaled so its longer side is size, centred in width x height. */
    private static void drawCentered(Canvas canvas, Bitmap icon, Rect bounds, float size, int width, int height) {
        float scale = size / Math.max(bounds.width(), bounds.height());
        float w = bounds.width() * scale;
        float h = bounds.height() * scale;
        RectF dst = new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
        canvas.drawBitmap(icon, bounds, dst, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
    }

    /** The smallest rectangle holding every pixel of icon that is not fully transparent. */
    private static Rect visibleBounds(Bitmap icon) {
        int width = icon.getWidth();
        int height = icon.getHeight();
        int[] pixels = new int[width * height];
        icon.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? new Rect() : new Rect(left, top, right + 1, bottom + 1);
    }
}
