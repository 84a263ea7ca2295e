/*
 * Builds ellipsized, centered StaticLayouts for icon labels and stores them on models. When a line
 * limit is given, it reaches the hidden StaticLayout constructor by reflection. After the first
 * failure it keeps using the public constructor, which takes no line limit. setText measures with
 * the context's paint, width and limit, and saves the layout under the context's key.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public class TextLayoutUtils {
    public static final CharSequence EMPTY_TEXT = "";

    /**
     * Cached after the first successful lookup and shared by all calls.
     */
    private static Constructor<StaticLayout> staticLayoutConstructor;
    /**
     * Once set it is never cleared, so the reflective path is not tried again.
     */
    private static boolean reflectionFailed;

    @SuppressLint("NewApi")
    public static Layout createStaticLayout(CharSequence source, int start, int end, TextPaint textPaint,
                                            int w, Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad,
                                            TextUtils.TruncateAt ellipsizeWhere, int ellipsisWidth, int maxLines) {
        // The hidden constructor supports maxLines; fall back to the public one if it cannot be used.
        if (maxLines > 0 && !reflectionFailed) {
            try {
                if (staticLayoutConstructor == null) {
                    staticLayoutConstructor = StaticLayout.class.getConstructor(CharSequence.class, int.class, int.class,
                            TextPaint.class, int.class, Layout.Alignment.class,
                            TextDirectionHeuristic.class, float.class, float.class,
                            boolean.class, TextUtils.TruncateAt.class, int.class, int.class);
                    staticLayoutConstructor.setAccessible(true);
                }
                return staticLayoutConstructor.newInstance(source, start, end,
                        textPaint, w, align, TextDirectionHeuristics.FIRSTSTRONG_LTR,
                        spacingMult, spacingAdd,
                        includePad, ellipsizeWhere, ellipsisWidth, maxLines);
            } catch (Exception e) {
                // Any exception, whether from the lookup or from newInstance, disables the
                // reflective path, and this call falls through to the public constructor.
                reflectionFailed = true;
            }
        }

        // Used when maxLines is 0 or less or reflection has failed; this constructor takes no line
        // limit.
        return new StaticLayout(source, start, end,
                textPaint, w, align,
                spacingMult, spacingAdd,
                includePad, ellipsizeWhere, ellipsisWidth);
    }

    /**
     * Null text becomes the empty string. The ellipsis width equals the layout width, with spacing
     * multiplier 1 and no extra spacing or padding.
     */
    public static Layout createLayout(CharSequence text, TextPaint textPaint, int width, int maxLines) {
        if (text == null)
            text = EMPTY_TEXT;
        return createStaticLayout(text, 0, text.length(), textPaint,
                width, Layout.Alignment.ALIGN_CENTER,
                1, 0, false, TextUtils.TruncateAt.END, width, maxLines);
    }

    public static <TViewModel extends IconViewModel, TViewContext extends IconViewContext<TViewModel>> void setText(TViewContext viewContext, TViewModel model, CharSequence text) {
        if (null == viewContext || null == model) {
            throw new IllegalArgumentException("Buggy!");
        }

        Layout layout = createLayout(text, viewContext.getTextPaint(model), viewContext.getTextWidth(model), viewContext.getMaxLines(model));
        model.setLayout(viewContext.getLayoutKey(), layout);
    }

    public static void applyShadow(TextPaint textPaint) {
        // The shadow blur is 1.5 dp converted to pixels, offset 2 px down with no horizontal
        // offset.
        textPaint.setShadowLayer(DensityUtils.dpToPx(LauncherApp.get(), 1.5f), 0f, 2.0f, 0x40000000);
    }
}
