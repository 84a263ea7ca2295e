/*
 * Builds a two-state rounded button background from an image's colours. The most common palette
 * swatch colours the normal state and the vibrant swatch colours the pressed state. It returns the
 * drawable together with the chosen swatch, or null when the input is null or any step throws.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.palette.graphics.Palette;

import java.util.Iterator;
import java.util.List;

public class ButtonDrawableFactory {
    public static class DrawableResult {
        public StateListDrawable drawable;
        public Palette.Swatch swatch;
    }

    public static DrawableResult createStateDrawable(BitmapDrawable bitmapDrawable, float density) {
        if (bitmapDrawable == null) {
            return null;
        }

        // Sizes are in pixels scaled by density: at density 2.0 the button is 266 by 96 with a 48
        // corner radius.
        float mRadius = 24 * density;
        float WIDTH = 133 * density;
        float HEIGHT = mRadius * 2;
        Palette.Swatch biggestSwatch = null;

        DrawableResult result;
        try {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Palette palette = null;
            if (bitmap != null && !bitmap.isRecycled()) {
                palette = Palette.from(bitmap).generate();
            }

            if (palette != null) {
                List<Palette.Swatch> swatches = palette.getSwatches();
                if (swatches.size() > 0) {
                    Iterator<Palette.Swatch> iterator = swatches.iterator();
                    // 筛选比例最大的颜色
                    int biggestSize = 0;
                    while (iterator.hasNext()) {
                        Palette.Swatch swatch = iterator.next();
                        int size = swatch.getPopulation();
                        // The strict comparison keeps the first swatch among equal populations.
                        if (size > biggestSize) {
                            biggestSize = size;
                            biggestSwatch = swatch;
                        }
                    }
                }
            }

            // Set selected not clicked background
            int bgColor = biggestSwatch.getRgb();
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(bgColor);
            bgDrawable.setCornerRadius(mRadius);
            bgDrawable.setSize((int) WIDTH, (int) HEIGHT);

            // getVibrantSwatch returns null when the palette has no vibrant colour, and the catch
            // then also yields null.
            int pressedColor = palette.getVibrantSwatch().getRgb();

            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(pressedColor);
            pressedDrawable.setCornerRadius(mRadius);
            pressedDrawable.setSize((int) WIDTH, (int) HEIGHT);

            StateListDrawable drawable = new StateListDrawable();
            // The unpressed entry matches whenever the view is not pressed, so the two states
            // never overlap.
            drawable.addState(new int[]{-android.R.attr.state_pressed}, bgDrawable);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

            result = new DrawableResult();
            result.drawable = drawable;
            result.swatch = biggestSwatch;
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
