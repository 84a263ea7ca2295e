/*
 * Reads the current push config id as an int. An empty id becomes "0", and an id that
 * Integer.parseInt rejects, such as "abc", also yields 0.
 */
package app.launcher;

import android.text.TextUtils;

public class ConfigValues {
    public static int value;

    public static class ConfigIdReader {
        public static int read() {
            PushConfig config = PushManager.getInstance().getConfig();
            String configId = config.getId();
            if(TextUtils.isEmpty(configId)){
                configId = "0";
            }
            int cfgId = 0;
            try{
                cfgId =  Integer.parseInt(configId);
            }catch (Exception e){}
            return cfgId;
        }
    }


}
