/*
 * Reads the suggestion cache size and the expiry time from a property file through PropertyStore.
 * Each value is checked against a range, and the default is used when it falls outside.
 */
package app.launcher;

import android.content.Context;
import android.util.Log;

/**
 * 搜索联想prop配置类
 */

public class SearchSuggestionConfig extends PropertyStore {

    /**
     * The value is copied once when the class loads, so later changes to DebugFlags.enabled are
     * not seen here.
     */
    public static final boolean DEBUG = DebugFlags.enabled;
    private static SearchSuggestionConfig instance;
    private Context context;


    public static SearchSuggestionConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchSuggestionConfig.class) {
                if (instance == null) {
                    instance = new SearchSuggestionConfig(context);
                }
            }
        }
        return instance;
    }


    public SearchSuggestionConfig(Context context) {
        super(context, "search_suggestion_config.prop");
        this.context = context.getApplicationContext();
    }

    /**
     * 获取网络url缓存最大值
     */
    public int getSuggestionCacheSize() {
        // The value is in megabytes, since SearchSuggestionManager multiplies it by 1024 * 1024; a
        // value of 12, for example, is out of range and gives 1.
        int cacheSize = getInt("search_suggestion_cache_size_m", 1);
        if(DEBUG) {
            Log.d("SearchSuggestionProp","getSuggestionCacheSize: cacheSize = "+cacheSize);
        }

        // 超出范围则返回默认值
        if (cacheSize >= 0 && cacheSize <= 10) {
            return cacheSize;
        } else {
            return 1;
        }
    }

    public int getSuggestionExpireTime() {
        int hour = getInt("search_guggestion_expire_time_hour", 72);
        if(DEBUG) {
            Log.d("SearchSuggestionProp","getSuggestionExpireTime: hour = "+hour);
        }
        // Hours from 0 to 2400 are kept. A value of -1, for example, gives 72, which the manager
        // turns into 259200 seconds.
        if (hour >= 0 && hour <= 2400) {
            return hour;
        } else {
            return 72;
        }
    }


}
