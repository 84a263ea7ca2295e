/*
 * Decides whether the left headline shows, from the channel code, a config switch, a stored device
 * value and the locale.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class HeadlineGate {
	 public static boolean shouldShowLeftHeadline(){
	     Context context = LauncherApp.getContext();
	     String channel = ChannelCodeReader.getChannelCode(context);
	     // This channel code shows the headline regardless of config.
	     if("188188".equals(channel))
	    	 return true;
	     if (ContentConfigManager.getInstance().getLeftHeadlineShowEnable() == 1) {
		     // With the switch on and no stored value, only non-Chinese locales show it; with a
		     // stored value, it shows when DeviceIdUtils rejects it. All other cases give false.
		     if(TextUtils.isEmpty(DeviceInfoProvider.getStoredValue(context))){
		    	 return !context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh");
		     }else{
		    	 if(!DeviceIdUtils.isValid(context)){
		    		 return true;
		    	 }
		     }
	     }
	     return false;
	 }
}
