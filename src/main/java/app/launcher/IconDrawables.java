/*
 * Builds launcher icon drawables: a two-state button drawn from a string resource in an icon font,
 * and bitmap drawables bounded to the square icon size for the current screen orientation.
 */
package app.launcher;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dalrolin.xallauncher.FastBitmapDrawable;

public class IconDrawables {

    /**
     * The string resource holds the glyph text. Both states use normalColor and the same typeface,
     * with the pressed one at alpha 127, and the result is bounded to size by size.
     */
    public static Drawable createButtonDrawable(Resources resources, int drawableRes, int size, int normalColor, Typeface typeface) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        String text = resources.getString(drawableRes);
        final int drawablePressed = normalColor;
        IconFontText iconDrawablePressed = new IconFontText(text, drawablePressed);
        iconDrawablePressed.setTypeface(typeface);
        // The pressed state must be added before the empty state set, which matches every state
        // and would otherwise shadow it.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, iconDrawablePressed);
        iconDrawablePressed.setAlpha(127);

        final int drawableNormal = normalColor;
        IconFontText iconDrawable = new IconFontText(text, drawableNormal);
        iconDrawable.setTypeface(typeface);
        stateListDrawable.addState(new int[]{}, iconDrawable);
        stateListDrawable.setBounds(0, 0, size, size);
        return stateListDrawable;
    }

    public static FastBitmapDrawable createBitmapDrawable(Bitmap bitmap) {
        FastBitmapDrawable drawable = new FastBitmapDrawable(bitmap);

        drawable.setFilterBitmap(true);
        applyIconBounds(drawable);

        return drawable;
    }

    public static void applyIconBounds(Drawable drawable) {
        IconSize iconConfig = getIconConfig();
        drawable.setBounds(0, 0, iconConfig.iconSizePx, iconConfig.iconSizePx);
    }

    public static IconSize getIconConfig() {
        final AppEnvironment appEnvironment = AppEnvironment.getInstance();
        final int orientationIndex = LauncherApp.get().getResources().getConfiguration().orientation;
        // Landscape reads the landscape settings; every other orientation value, including
        // undefined, reads portrait.
        return (orientationIndex == Configuration.ORIENTATION_LANDSCAPE) ? appEnvironment.getSettings().landscape : appEnvironment.getSettings().portrait;
    }
}
