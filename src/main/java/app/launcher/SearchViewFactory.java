/*
 * Builds the browser's pluggable parts. The picks view, the notification manager and the safety
 * settings activity are looked up by class name through reflection. Each comes back null when its
 * class can't be loaded or built, so callers must check for null. The download handler, data
 * manager and settings fragment are constructed directly.
 */
package app.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import org.solrirel.searchbrowserbase.widget.SearchBasePicksView;
import org.solrirel.searchbrowsermenu.DataManager;

public class SearchViewFactory {
    
    /**
     * Needs a public constructor taking only a Context; a missing class, a missing constructor, a
     * throwing constructor or a wrong type all end as null.
     */
    public static SearchBasePicksView createPicksView(Context context) {
        try {
            Class<?> picksViewClass = Class.forName("org.solrirel.searchpicks.SearchPicksView");
            java.lang.reflect.Constructor<?> constructor = picksViewClass.getConstructor(Context.class);
            return (SearchBasePicksView) constructor.newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }
    
    public static PageDownloadListener createActivityHelper(Activity activity) {
        return new DownloadHandler(activity);
    }
    
    /**
     * Returns the Class object itself rather than an instance, or null when loading fails.
     */
    public static Class getSafetySettingsClass() {
        try {
            return Class.forName("org.solrirel.searchbrowsermenu.settings.SearchSafetyBrowserSettingActivity");
        } catch (Exception e) {
            return null;
        }
    }
    
    public static BookmarkManager createDataManager(Context context) {
        return new DataManager(context);
    }
    
    public static Fragment createSettingsFragment() {
        return new SearchOptionMenuFragment();
    }
    
    /**
     * The cast is to NotificationManager from this package, not the platform class, so a loaded
     * class of another type also ends as null.
     */
    public static NotificationManager createNotificationManager(Context context) {
        try {
            Class<?> notificationClass = Class.forName("org.solrirel.searchbrowsermenu.NotificationManager");
            java.lang.reflect.Constructor<?> constructor = notificationClass.getConstructor(android.content.Context.class);
            return (NotificationManager) constructor.newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }
}
