/*
 * Builds launcher app entries (AppInfo) from the SearchProvider singleton's recommended and extra
 * app lists, giving each entry an icon and dropping any entry whose icon can't be loaded. Entries
 * that are also in the extra list get a shared marker tag. A click sends the entry's id and extra
 * flag back to the provider.
 */
package app.launcher;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AppIcons {

	
    /**
     * Asks the provider for up to four recommended apps. Entries without a component are skipped
     * first, because both the icon lookup and the extra-list comparison key on the component.
     */
    static List<AppInfo> getRecommendApps() {
    	List<AppEntry> apps = SearchProvider.getInstance().getRecommendAppList(4);
    	List<AppInfo> infos = new ArrayList<AppInfo>();
    	List<AppEntry> extraApps = SearchProvider.getInstance().getExtraApps();
    	for (AppEntry app : apps) {
    		if (app.getComponent() == null) continue;
    		AppInfo info = createAppInfo(app);
    		if (info == null) continue;
    		if (containsApp(extraApps, app)) {
    			info.tag = "xyz._____$$$$$@@@@@$$$$#####$$$$$*****$$$$_______.sdfsdfsd";
    		}
    		infos.add(info);
    	}
    	return infos;
    }
    
    /**
     * Compares components with equals, so a match means the same package and class, not the same
     * object; an empty list gives false.
     */
    private static boolean containsApp(List<AppEntry> appEntries, AppEntry entry) {
    	for (AppEntry app : appEntries) {
    		if (app.getComponent().equals(entry.getComponent())) {
    			return true;
    		}
    	}
    	return false;
    }

    
    static List<AppInfo> getExtraAppList() {
    	List<AppEntry> apps = SearchProvider.getInstance().getExtraApps();
    	List<AppInfo> infos = new ArrayList<AppInfo>();
    	for (AppEntry app : apps) {
    		AppInfo info = createAppInfo(app);
    		if (info == null) continue;
    		info.tag = "xyz._____$$$$$@@@@@$$$$#####$$$$$*****$$$$_______.sdfsdfsd";
    		info.isExtra = true;
    		infos.add(info);
    	}
    	return infos;
    }
    
    /**
     * When the provider has no bitmap, logs a stats event with the package and class names and
     * returns null; otherwise it wraps the bitmap with filtering on for smoother scaling.
     */
    static Drawable getAppIcon(ComponentName component) {
    	Bitmap icon = SearchProvider.getInstance().getIcon(component);
    	if (icon == null) {
    		Bundle bundle = new Bundle();
    		bundle.putString("name_s", "XalIntegration_getIcon_null");
    		bundle.putString("type_s", component.getPackageName());
    		bundle.putString("flag_s", component.getClassName());
    		StatsLogger.logEvent(67247477, bundle);
    		return null;
    	}
    	AppIconDrawable drawable = new AppIconDrawable(icon);
    	drawable.setFilterBitmap(true);
    	return drawable;
    }
    
    /**
     * A null result means no icon, and both list builders skip such entries.
     */
    private static AppInfo createAppInfo(AppEntry entry) {
    	AppInfo info = AppInfo.create(entry.getComponent(), entry.getLabel().toString());
		info.icon = getAppIcon(entry.getComponent());
		if (info.icon == null) return null;
		return info;
    }

    public static void onAppClick(View anchor, AppInfo app, boolean vibrator) {
    	SearchProvider.getInstance().onClickApp(anchor, app.id, app.isExtra, vibrator);
    }
}
