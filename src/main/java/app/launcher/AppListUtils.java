package app.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers for the search app lists.
 */
public class AppListUtils {

    /**
     * The first max entries of the list (a new list); an empty list for null.
     */
    public static <T> List<T> limit(List<T> list, int max) {
        List<T> result = new ArrayList<T>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size() && i < max; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * The entries that have a component and a label; an empty list for null.
     */
    public static List<AppInfo> sanitize(List<AppInfo> list) {
        List<AppInfo> result = new ArrayList<AppInfo>();
        if (list == null) {
            return result;
        }
        for (AppInfo info : list) {
            if (info != null && info.id != null && info.name != null) {
                result.add(info);
            }
        }
        return result;
    }
}
