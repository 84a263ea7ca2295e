/*
 * Formats a string resource with the given arguments, then colors and styles the first occurrence
 * of each argument in the result. On any failure it returns the formatted text without spans, or
 * an empty builder if formatting itself failed.
 */
package app.launcher;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public final class TextHighlighter {
    public static SpannableStringBuilder highlight(Context context, int formatResId, int colorResId, int style, String... parts) {
        String text = null;
        try {
            // Each part fills the matching format argument of the resource, such as %1$s.
            text = context.getString(formatResId, (Object[]) parts);
            if (text == null) {
                return new SpannableStringBuilder("");
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            int[] starts = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                starts[i] = text.indexOf(parts[i]);
            }
            // Each span covers the first occurrence of its part in the formatted text. If the
            // template text contains the part earlier, that earlier occurrence is highlighted
            // instead. A part missing from the text gives index -1, setSpan throws, and the catch
            // returns the plain text.
            for (int i = 0; i < parts.length; i++) {
                starts[i] = text.indexOf(parts[i]);
                // Text typed at a span's end extends it.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), starts[i], starts[i] + parts[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(style), starts[i], starts[i] + parts[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannableStringBuilder;
        } catch (Exception e) {
            if (text == null) {
                text = "";
            }
            return new SpannableStringBuilder(text);
        }
    }
}
