/*
 * Builds text layouts for icon labels. bindText takes the paint, width, ellipsize width and line
 * limit from the view context, builds a centered layout that ellipsizes at the end, and stores it
 * on the model. createStaticLayout honors a positive line limit through a reflected StaticLayout
 * constructor cached in static fields. After the first reflection failure, it uses the public
 * constructor for the rest of the process.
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

/**
 * Вспомогательный класс конфигурации макета для текста
 * */
public class TextLayoutUtil {

    /**
     * Stands in for null text so that text.length() yields 0.
     */
    public static final CharSequence EMPTY_TEXT = "";

    /**
     * Создает StaticLayout; при maxLines > 0 через скрытый конструктор с ограничением строк,
     * при ошибке рефлексии - обычным конструктором без ограничения
     */
    @SuppressLint("NewApi")
    public static Layout createStaticLayout(CharSequence text, int start, int end, TextPaint paint,
                                            int width, Layout.Alignment align,
                                            float spacingMult, float spacingAdd,
                                            boolean includePad, TextUtils.TruncateAt ellipsize,
                                            int ellipsizedWidth, int maxLines) {
        // A maxLines of 0 or less skips reflection and goes straight to the public constructor.
        if (maxLines > 0 && !reflectionFailed) {
            try {
                if (staticLayoutConstructor == null) {
                    staticLayoutConstructor = StaticLayout.class.
                            getConstructor(new Class[]{
                                    CharSequence.class,
                                    int.class,
                                    int.class,
                                    TextPaint.class,
                                    int.class,
                                    Layout.Alignment.class,
                                    TextDirectionHeuristic.class,
                                    float.class,
                                    float.class,
                                    boolean.class,
                                    TextUtils.TruncateAt.class,
                                    int.class,
                                    int.class
                            });
                    staticLayoutConstructor.setAccessible(true);
                }

                // The text direction is fixed to first-strong, with left-to-right as the default.
                return staticLayoutConstructor.newInstance(text, start, end, paint, width, align,
                        TextDirectionHeuristics.FIRSTSTRONG_LTR,
                        spacingMult, spacingAdd, includePad,
                        ellipsize, ellipsizedWidth, maxLines);

            } catch (Exception e) {
                // The flag is never reset, so every later call falls back even when maxLines is
                // positive.
                reflectionFailed = true;
            }

        }
        // This constructor takes no line-limit argument, so maxLines has no effect on this path.
        return new StaticLayout(text, start, end, paint, width, align, spacingMult, spacingAdd,
                includePad, ellipsize, ellipsizedWidth);
    }

    /**
     * Shared by all calls: the failure flag and the cached constructor.
     */
    private static boolean reflectionFailed;
    private static Constructor<StaticLayout> staticLayoutConstructor;


    public static <TViewModel extends LayoutHolder, TViewContext extends ItemIconViewContext<TViewModel>> void
    bindText(TViewContext context, TViewModel model, CharSequence text) {

        // A null context or model fails fast, before any layout work.
        if (context == null || model == null) throw new IllegalArgumentException("Buggy!");

        if (text == null) text = EMPTY_TEXT;

        // A multiplier of 1.0 and an extra spacing of 0 keep the paint's natural line height.
        Layout l = createStaticLayout(text, 0, text.length(), context.getTextPaint(model),
                context.getLayoutWidth(model), Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false,
                TextUtils.TruncateAt.END,
                context.getEllipsizedWidth(model),
                context.getMaxLines(model));
        // Replaces any layout the model held before.
        model.setLayout(l);
    }

}
