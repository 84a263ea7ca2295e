/*
 * Icon-font drawables whose typefaces come from a shared cache keyed by font index, plus factories
 * that resolve text and color from resources. Constructors without an index use font 0, while the
 * two-argument createIcon uses font 1.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Typeface;

public class IconFontText extends IconFontDrawable {

    public IconFontText(final CharSequence text) {
        this(text, (short) 0);
    }

    public IconFontText(final CharSequence text, final short fontIndex) {
        super(text, fontIndex);
    }

    public IconFontText(final CharSequence text, final int color) {
        this(text, color, (short) 0);
    }

    public IconFontText(final CharSequence text, final int color, final short fontIndex) {
        super(text, color, fontIndex);
    }

    /**
     * A cache miss loads the asset "ttf/" plus FONT_FILES[fontIndex] and stores it, so later calls
     * with that index reuse the same typeface.
     */
    @Override
    public Typeface createTypeface(short fontIndex) {
        Typeface typeface = TYPEFACE_CACHE.get(fontIndex);
        if (typeface == null) {
            typeface = loadTypeface(fontIndex);
            TYPEFACE_CACHE.put(fontIndex, typeface);
        }
        return typeface;
    }

    private Typeface loadTypeface(final int fontIndex) {
        return Typeface.createFromAsset(LauncherApp.get().getAssets(), "ttf/" + FONT_FILES[fontIndex]);
    }

    public static IconFontText createIcon(int textResId, int colorResId) {
        return createIcon(textResId, colorResId, (short) 1);
    }

    /**
     * Both resources are resolved through the application context at call time.
     */
    public static IconFontText createIcon(int textResId, int colorResId, short fontIndex) {
        Context context = LauncherApp.get();
        return(IconFontText.create(
                context.getString(textResId),
                context.getResources().getColor(colorResId),
                fontIndex));
    }

    /**
     * Plain factory, equivalent to the three-argument constructor.
     */
    public static IconFontText create(CharSequence text, final int color, final short fontIndex) {
        return new IconFontText(text, color, fontIndex);
    }
}
