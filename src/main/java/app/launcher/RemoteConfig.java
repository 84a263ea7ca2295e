/*
 * Static getters over remote policy values, each read by a fixed key with a built-in default.
 * Helpers split a string into a lowercase list or an int pair.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 远程配置类
 */
public class RemoteConfig {
    
    public static boolean isFlagOneEnabled() {
        // Flags count as on only when the value is exactly 1.
        return Policy.getInt("sPem34t", 0) == 1;
    }
    
    public static boolean isFlagTwoEnabled() {
        return Policy.getInt("w8unhe", 0) == 1;
    }
    
    public static int getRetryCount() {
        return Policy.getInt("4Ga6yuf", 3);
    }
    
    public static List<String> getListOne() {
        return readList("zGIp85B");
    }
    
    public static List<String> getListTwo() {
        return readList("2GizsPB");
    }
    
    public static int[] getRangeOne() {
        return parseIntPair(Policy.getString("PPy3rM3", ""));
    }
    
    public static int[] getRangeTwo() {
        return parseIntPair(Policy.getString("zaV7xS4", ""));
    }
    
    public static int getLimit() {
        return Policy.getInt("7HOCxq0", 0);
    }

    private static List<String> readList(String key) {
        String value = Policy.getString(key, "");
        // An empty or missing value gives null rather than an empty list.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.toLowerCase();
        try {
            String[] array = value.split(";");
            return Arrays.asList(array);
        } catch (Exception e) {
            return null;
        }
    }
    
    private static int[] parseIntPair(String value) {
        // Each slot stays -1 unless its item parses. For example, "5,x,9" gives {5, -1} and "7"
        // gives {7, -1}.
        int[] pair = { -1, -1 };
        if (TextUtils.isEmpty(value)) {
            return pair;
        }
        String[] items = value.split(",");
        for (int i = 0; i < pair.length; i++) {
            if (i < items.length) {
                try {
                    pair[i] = Integer.valueOf(items[i]);
                } catch (Exception e) {
                    pair[i] = -1;
                }
            } else {
                break;
            }
        }
        return pair;
    }
    
    /**
     * 获取发送通知栏引导的时间间隔.
     */
    public static int getIntervalHours() {
        // DefaultLauncherReminder uses this value, in hours, as the minimum gap between reminders;
        // the default is 4.
        return Policy.getInt("MIKKFk", 4);
    }

}
