/*
 * Stores theme store settings in the "theme_store_sp" preference file through PreferenceUtils.
 * Each getter/setter pair shares one key, and each getter supplies the default used when nothing
 * has been stored.
 */
package app.launcher;

import android.content.Context;

public class ThemeStorePreferences {


    /**
     * Writes false, and no method here writes true again. Once hidden, the icon stays hidden until
     * the preference data is cleared.
     */
    public static void setVideoTabGuideIconHidden(Context context) {
        PreferenceUtils.putBoolean(context, "theme_store_sp",
                "sp_key_setting_video_tab_guide_icon", false);

    }

    /**
     * This returns true until setVideoTabGuideIconHidden has run.
     */
    public static boolean isVideoTabGuideIconShown(Context context) {
        return PreferenceUtils.getBoolean(context, "theme_store_sp",
                "sp_key_setting_video_tab_guide_icon", true);
    }

    public static void setVideoDeleteTime(Context context, long videoDeleteTime){
        PreferenceUtils.putLong(context, "theme_store_sp",
                "sp_key_setting_video_delete_time", videoDeleteTime);
    }

    /**
     * This returns 0 when setVideoDeleteTime has never been called.
     */
    public static long getVideoDeleteTime(Context context){
        return  PreferenceUtils.getLong(context, "theme_store_sp",
                "sp_key_setting_video_delete_time", 0L);
    }

    // 首次为true
    public static boolean isFirstVideoUploadAuth(Context context) {
        return PreferenceUtils.getBoolean(context, "theme_store_sp",
                "sp_key_setting_first_video_upload_auth", true);
    }

    /**
     * This writes false to the same key that isFirstVideoUploadAuth reads.
     */
    public static void setFirstVideoUploadAuthDone(Context context) {
        PreferenceUtils.putBoolean(context, "theme_store_sp",
                "sp_key_setting_first_video_upload_auth", false);
    }

    public static void setMinePageItemPosition(Context context, int position) {
        PreferenceUtils.putInt(context, "theme_store_sp", "sp_key_mine_page_item_position", position);
    }

    public static int getMinePageItemPosition(Context context) {
        // This returns 0 when no position has been saved.
        return PreferenceUtils.getInt(context, "theme_store_sp", "sp_key_mine_page_item_position", 0);
    }
}
