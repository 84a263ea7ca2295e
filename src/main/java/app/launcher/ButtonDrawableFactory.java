package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.Iterator;
import java.util.List;

public class ButtonDrawableFactory {
    public static class DrawableResult {
        public StateListDrawable drawable;
        public op.c swatch;
    }

    public static DrawableResult createStateDrawable(BitmapDrawable bitmapDrawable, float density) {
        if (bitmapDrawable == null) {
            return null;
        }

        float mRadius = 24 * density;
        float WIDTH = 133 * density;
        float HEIGTH = mRadius * 2;
        op.c biggestSwatch = null;

        DrawableResult result;
        try {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            op palette = null;
            if (bitmap != null && !bitmap.isRecycled()) {
                palette = op.b(bitmap);
            }

            if (palette != null) {
                List<op.c> swatches = palette.a();
                if (swatches.size() > 0) {
                    Iterator<op.c> iterator = swatches.iterator();
                    // 筛选比例最大的颜色
                    int biggestSize = 0;
                    while (iterator.hasNext()) {
                        op.c swatch = iterator.next();
                        int size = swatch.c();
                        if (size > biggestSize) {
                            biggestSize = size;
                            biggestSwatch = swatch;
                        }
                    }
                }
            }

            // Set selected not clicked background
            int bgColor = biggestSwatch.a();
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(bgColor);
            bgDrawable.setCornerRadius(mRadius);
            bgDrawable.setSize((int) WIDTH, (int) HEIGTH);

            int bgColor2 = palette.b().a();

            GradientDrawable bgDrawable2 = new GradientDrawable();
            bgDrawable2.setColor(bgColor2);
            bgDrawable2.setCornerRadius(mRadius);
            bgDrawable2.setSize((int) WIDTH, (int) HEIGTH);

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{-android.R.attr.state_pressed}, bgDrawable);
            drawable.addState(new int[]{android.R.attr.state_pressed}, bgDrawable2);

            result = new DrawableResult();
            result.drawable = drawable;
            result.swatch = biggestSwatch;
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
