package app.launcher;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Sorts the target link of a promotion (a launcher deep link, .../view/theme/&lt;target&gt;) into
 * the kinds the notifications know: 20 a theme tab given by a numeric target_id, 6 the theme
 * page, 21 a wallpaper given by a numeric target_id, 8 the wallpaper page (target_id kept as
 * text); 0 for anything else.
 */
public final class UriClassifier {
    private UriClassifier() {
    }

    public static int classify(Uri uri) {
        List<String> path = uri == null ? null : uri.getPathSegments();
        if (path == null || path.size() < 2 || !"theme".equals(path.get(path.size() - 2))) {
            return 0;
        }
        String target = path.get(path.size() - 1);
        String id = uri.getQueryParameter("target_id");
        boolean numericId = !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
        if ("theme".equals(target)) {
            return numericId ? 20 : 6;
        }
        if ("wallpaper".equals(target)) {
            return numericId ? 21 : 8;
        }
        return 0;
    }
}
