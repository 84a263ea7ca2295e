/*
 * Home-screen helpers built on PackageCache: they find HOME activities, tell whether this app is
 * the default home, and toggle components of this app. They also build and start a home intent,
 * and check screen and first-launch state. createHomeIntent calls getLauncherComponent, which
 * re-enables LauncherActivity when it is disabled, then limits the intent to this package.
 * initHomeLauncher clears the preferred home and, on Huawei devices, starts another home app.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.dalrolin.project_xal.launcher.LauncherActivity;

import java.util.Iterator;
import java.util.List;

public class HomeLauncher {
	
	public static List<ResolveInfo> queryHomeActivities(Context context){
		Intent intent = new Intent(Intent.ACTION_MAIN);  
		intent.addCategory(Intent.CATEGORY_HOME);
		// Flags 0 list every HOME handler, not only the default one.
		return PackageCache.getInstance(context).queryIntentActivities(intent, 0);
	}
	
	public static String getDefaultHomePackage(Context context) {
		//获取默认的launcher应用的app包名
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);  
		// CATEGORY_DEFAULT together with MATCH_DEFAULT_ONLY asks for the activity the system would
		// pick for the home intent.
		ResolveInfo resolveInfo = PackageCache.getInstance(context).resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		String defaultHome = "";
		try{
			// A null resolve result raises a NullPointerException here, which is turned into "".
			defaultHome = resolveInfo.activityInfo.packageName;
		} catch(NullPointerException npe){
			defaultHome = "";
		}
		return defaultHome;
    }
	
	public static boolean isDefaultLauncher(Context context){
		// An empty default package never equals a package name, so it gives false.
		return context.getPackageName().equals(HomeLauncher.getDefaultHomePackage(context));
	}

    public static boolean isScreenOn(Context context) {
    	boolean result = false;
    	PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    	// isInteractive exists from API 20; older releases use isScreenOn.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
    		result = pm.isInteractive();
        }else {
        	result = pm.isScreenOn();
        }
    	
    	return result;
    }
	
    public static void initHomeLauncher(Context context){
  	 String name = HomeLauncher.getDefaultHomePackage(context);
  	 DefaultLauncherUtils.clearPreferredHome(context);
  	 if(DeviceChecks.isHuawei()){ //华为机型换成系统自带桌面
  		switchToOtherHome(context);
  	 } 	 
    }
    
    
    private static void switchToOtherHome(Context context){
    	Intent intent = new Intent(Intent.ACTION_MAIN);  
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> list = PackageCache.getInstance(context).queryIntentActivities(intent, 0);
        // Runs only when at least two HOME handlers exist, so there is something besides this app
        // to switch to.
        if(list != null && list.size() > 1){
        	String myPackage = context.getPackageName();
        	String packageName = null;
  	        Iterator<ResolveInfo> localIterator = list.iterator();
  	        while(localIterator.hasNext()){
  	          ResolveInfo info = localIterator.next();
  	          // This app is skipped. The first other home is kept as a fallback; the first system
  	          // app replaces it and ends the search.
  	          if(myPackage.equals(info.activityInfo.packageName))continue;
  	          if (packageName == null)packageName = info.activityInfo.packageName;
  	          try{
	  	          ApplicationInfo appInfo = PackageCache.getInstance(context).getApplicationInfo(info.activityInfo.packageName, 0);
	  	          // An updated system app counts as a system app. E.g. [this app, X user app, Y
	  	          // system app] ends with Y. If the lookup throws, the first other home stays the
	  	          // choice.
	  	          if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & appInfo.flags)!=0) ){
	  	        	 packageName = info.activityInfo.packageName;
	  	        	 break;
	  	          }
  	          }catch(Exception e){}
  	        }
	         if(packageName != null){
		        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		      	homeIntent.addCategory(Intent.CATEGORY_HOME);
		      	// setPackage restricts the HOME intent to the chosen app, so no chooser is needed.
		      	homeIntent.setPackage(packageName);
		      	homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		      	try{
		      		context.startActivity(homeIntent);
		      	} catch (Exception e){}
	         } 	        
        }
    }
	
    public static ComponentName getLauncherComponent(Context context){
    	// Re-enabling first makes the returned component launchable.
    	if(!HomeLauncher.isComponentEnabled(context, LauncherActivity.class)){
    		HomeLauncher.setComponentEnabled(context, LauncherActivity.class, true);
    	}
    	return new ComponentName(context, LauncherActivity.class);
    }
    

    public static boolean isComponentEnabled(Context context, Class<?> clazz){
    	context = context.getApplicationContext();
    	ComponentName component = new ComponentName(context, clazz);
    	int status = PackageCache.getInstance(context).getComponentEnabledState(component);
    	// DEFAULT, meaning the manifest value, is counted as enabled.
    	return status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }
    
    public static void setComponentEnabled(Context context, Class<?> clazz, boolean enable){
    	context = context.getApplicationContext();
    	ComponentName component = new ComponentName(context, clazz);
    	// Writes only when the state must change; enabling goes back to DEFAULT rather than
    	// ENABLED, and DONT_KILL_APP keeps this process running.
    	int status = PackageCache.getInstance(context).getComponentEnabledState(component);
    	if(status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT 
    			|| status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED){
    		if(!enable){
    			PackageCache.getInstance(context).setComponentEnabled(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    		}
    	}else{
    		if(enable){
    			PackageCache.getInstance(context).setComponentEnabled(component, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    		}
    	}
    }
    
    public static void startHome(Context context){
        startHomeWithOptions(context, null);
    }
    
    public static void startHomeWithOptions(Context context, Bundle bundle){
    	try{
    	    // A null bundle starts without options; any failure is swallowed.
    	    context.startActivity(createHomeIntent(context), bundle);
    	}catch(Exception e){}
    }
    
    public static Intent createHomeIntent(Context context){
    	Intent intent = new Intent(Intent.ACTION_MAIN);  
    	intent.addCategory(Intent.CATEGORY_HOME); 
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    	intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    	intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    	// This call re-enables LauncherActivity if needed; the intent itself is then limited to
    	// this package by setPackage.
    	ComponentName component = HomeLauncher.getLauncherComponent(context);
    	intent.setPackage(context.getPackageName());
    	return intent;
    }
    
    public static boolean isFirstLaunch(Context context){
		  long last = PreferenceUtils.getLong(context, "l_core_sp", "sp_first_ins_vc", 0L);
		  // True when the stored value is 0 (also the default when the key is absent) or exactly
		  // 136.
		  return (last == 0 || 136L == last);
		}
    
}
