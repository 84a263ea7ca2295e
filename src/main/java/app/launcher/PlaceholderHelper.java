package app.launcher;

import android.content.Context;

/**
 * The hint a search box shows at a position: a hot word, or the system "Go" label.
 */
public class PlaceholderHelper {
    public static String getPlaceholder(Context context, String position) {
        return SearchHelper.getInstance(context).getHintText(position);
    }
}
