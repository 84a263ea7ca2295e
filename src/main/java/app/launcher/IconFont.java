/*
 * Supplies icon-font typefaces and text paints. Four shared instances, one per bundled font asset,
 * are created lazily by index with double-checked locking. Each instance loads its typeface from
 * the asset only when a paint or the typeface is first requested. fromAsset instead builds an
 * unshared instance with its typeface loaded at once.
 */
package app.launcher;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class IconFont {
    private volatile Typeface typeface;
    private int fontIndex = -1;
    private static final String[] FONT_ASSETS = {
            "ttf/iconic.ttf",
            "ttf/common.ttf",
            "ttf/settings.ttf",
            "ttf/home_interaction_icon.ttf"
    };
    private volatile static IconFont[] instances = new IconFont[FONT_ASSETS.length];

    public IconFont(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public static IconFont getInstance(int fontIndex) {
        // Returns null for indexes outside 0 to 3, the range of FONT_ASSETS.
        if (fontIndex < 0 || fontIndex > 3) {
            return null;
        }

        IconFont instance = instances[fontIndex];
        if (null == instance) {
            synchronized (IconFont.class) {
                instance = instances[fontIndex];
                if (null == instance) {
                    instance = new IconFont(fontIndex);
                    instances[fontIndex] = instance;
                }
            }
        }

        return instance;
    }

    public static IconFont getDefault() {
        return getInstance(0);
    }

    public static IconFont fromAsset(String name) {
        // The typeface is set here, so loadTypeface, which would index FONT_ASSETS with -1, is
        // never reached for this instance.
        IconFont iconFont = new IconFont(-1);
        iconFont.typeface = Typeface.createFromAsset(LauncherApp.get().getAssets(), name);
        return iconFont;
    }

    public TextPaint getPaint(int sizeInSP) {
        // Non-positive sizes return null, which callers must handle.
        if (sizeInSP <= 0) {
            return null;
        }
        return createPaint(sizeInSP);
    }

    private TextPaint createPaint(int sizeInSp) {
        if (null == typeface) {
            loadTypeface();
        }

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF00FF);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setUnderlineText(false);

        paint.setAntiAlias(true);

        paint.setTextSize(sizeInSp);
        return paint;
    }

    /**
     * Synchronized, with a second null check, so concurrent first callers load the asset once per
     * instance.
     */
    private synchronized void loadTypeface() {
        if (null == this.typeface) {
            typeface = Typeface.createFromAsset(LauncherApp.get().getAssets(), FONT_ASSETS[fontIndex]);
        }
    }

    public Typeface getTypeface() {
        if (null == typeface) {
            loadTypeface();
        }
        return typeface;
    }
}
