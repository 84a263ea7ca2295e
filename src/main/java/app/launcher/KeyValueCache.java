/*
 * Keeps one string map in a static field, so every caller and every instance shares the same
 * entries. The on/off flag is not stored here: it is read and written through ContentSettings.
 */
package app.launcher;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class KeyValueCache {

    private static  Map<String,String> entries = new HashMap<>();

    public KeyValueCache(){

    }

    public static boolean isEnabled(Context context) {
        return ContentSettings.isDetailInvoke(context);
    }

    public static void setEnabled(Context context, boolean b) {
        ContentSettings.setDetailInvoke(context, b);
    }

    public static Map<String,String> getEntries(){
        return entries;
    }

    public static void put (String key,String value){
        entries.put(key,value);
    }

    public static void clear(){
        entries.clear();
    }
}
