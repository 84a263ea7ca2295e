/*
 * Starts system screens through intents and reports success as a boolean instead of throwing.
 * Opening the alarm list falls back to a launcher component taken from a compressed asset list,
 * then to date settings. Other helpers start the uninstall screen, the app details screen or a URI
 * view. The static entry list is filled on first need by findComponent or by the first loadEntries
 * call, and is kept for later lookups.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

public class AppIntents {

    /**
     * Lines read from the asset, each expected as "package,class"; null until the first load,
     * after which later loads no longer replace it.
     */
    private static List<String> cachedEntries;

    /**
     * 打开闹钟应用，失败时从列表里找到真正安装了的包和类名打开，都没有则打开日期设置
     */
    public static boolean openAlarmOrLauncher(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		// The fallback runs only when starting the alarm intent throws, because || short-circuits
		// on true.
		return startActivitySafely(context, intent) || findComponent(context);
    }
	
    private static boolean startActivitySafely(Context context, Intent intent) {
        boolean succ = false;
        if (intent != null) {
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                succ = true;
            } catch (Exception e) {
                succ = false;
            }
        }
        return succ;
    }
	
	private static boolean findComponent(Context context){
		if(cachedEntries == null){
			cachedEntries = loadEntries(context);
		}
		boolean hasComponent = false;
		ComponentName component = null;
		Intent intent = new Intent(Intent.ACTION_MAIN)
		.addCategory(Intent.CATEGORY_LAUNCHER);
		// The first entry whose component lookup succeeds wins, e.g. "com.a,com.a.Clock" splits
		// into two fields; a line with no comma, two commas or a trailing comma such as "a,"
		// (split drops the empty tail) is skipped.
		for(String name : cachedEntries){
			if(TextUtils.isEmpty(name)){
				continue;
			}
			String[] vals = name.split(",");
			if(vals == null || vals.length != 2){
				continue;
			}
			String packageName = vals[0];
			String className = vals[1];
			try{
				component = new ComponentName(packageName, className);
				// Used only as an existence check: if the lookup throws, the entry is skipped; the
				// returned info is ignored.
				PackageCache.getInstance(context).getActivityInfo(component, 0);
				intent.setComponent(component);
				hasComponent = true;
				break;
			} catch(Exception e){
				component = null;
				continue;
			}
		}
		// With no usable entry, including an empty or unreadable list, the launcher intent is
		// dropped and date settings are opened instead.
		if(!hasComponent){
			intent = new Intent(Settings.ACTION_DATE_SETTINGS);
		}
		return startActivitySafely(context, intent);
	}
	
	
	/**
	 * Inflates the asset with zlib and keeps one entry per line; on any read failure the lines
	 * read so far are returned, possibly none. Each call reads the asset again.
	 */
	public static List<String> loadEntries(Context context) {
		List<String> entries = new ArrayList<String>();
		BufferedReader reader = null;
		InputStream is = null;
		try{
			is = context.getAssets().open("db/c_a.dat");
			reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(is)));
			String line = null;
			while((line = reader.readLine()) != null){
				entries.add(line);
			}
		} catch (Throwable e) {
		} finally{
			// The stream is also closed on its own below, since the reader is null when opening or
			// wrapping failed.
			if(reader != null){
				try{
					reader.close();
				} catch (Throwable e2) {
				}
			}
			if(is != null){
				try{
				    is.close();
				} catch (Throwable e2) {
				}
			}
		}
		if(cachedEntries == null){
			cachedEntries = entries;
		}
		return entries;
	}
	
	
	
	public static boolean uninstallPackage(Context context, ComponentName component, int flags, ChangeSource source)  {
		boolean result = false;
		// System apps are not sent to the uninstaller: a toast is shown and false is returned.
		if((flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            Toast.makeText(context, R.string.app_can_not_uninstall, Toast.LENGTH_SHORT).show();
		} else {
		    try{
		    	String pkgName = component.getPackageName();
				String clsName = component.getClassName();
				// fromParts puts the class name in the fragment, e.g. "package:com.a#com.a.Main".
				final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkgName, clsName));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				if(source != null){
					// A null source leaves out the user extra.
					source.addUserExtra(intent, Intent.EXTRA_USER);
				}
				context.startActivity(intent);
				result = true;
		    } catch (Exception e){
		    	result = false;
		    }
		}
		return result;
	}
	
	
	
	public static boolean openAppDetails(Context context, String pkgName) {
		boolean result = false;
	    try {
	        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // The "package:<pkgName>" data selects which app's details page opens.
	        intent.setData(Uri.fromParts("package", pkgName, null));
	        context.startActivity(intent);
	        result = true;
	    } catch (Exception e) {
	    	result = false;
	    }
		return result;
	}
	
	/**
	 * 卸载 应用或者打开应用详细页面
	 * @param context
	 * @param pkgName
	 * @return
	 */
    public static boolean uninstallOrOpenDetails(Context context, String pkgName){
    	boolean succ = false;
    	try {
	    	// If the uninstall screen cannot start, the details page is tried, so true means
	    	// either one opened.
	    	final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	    			| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    	context.startActivity(intent);
	    	succ = true;
    	} catch (Exception e) {
    		succ = openAppDetails(context, pkgName);
		}
    	return succ;
    }
	
    public static boolean openUriString(Context context, String uriString){
    	return openUri(context, Uri.parse(uriString));
    }

  public static boolean openUri(Context context, Uri uri){
	  boolean result = false;
	  try{
          Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
      	  viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(viewIntent);
          result = true;
		} catch (Exception e){
			result = false;
	  }
	  return result;
  }

    /**
     *
     * 打开组件
     * */
	public static void openAppPage(Context context,String pkgName,String refer){
		// The simpler page is tried only when the first call returns false; its own result is not
		// reported.
		boolean succ = AppDetailsLauncher.openPage(context,pkgName,true,refer);
		if(!succ){
			AppDetailsLauncher.openPageSimple(context,pkgName);
		}
	}



}
