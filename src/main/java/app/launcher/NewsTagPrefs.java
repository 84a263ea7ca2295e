/*
 * Static helpers for the launcher_news_sp preference store: a one-time tag-guide flag, plus three
 * selection strings (news category ids, news category names and video category ids). Each string
 * is stored under a fixed prefix joined to the caller's country-and-language value, so every
 * locale keeps its own selection. Two other helpers forward to NewsPrefs and DetailNavigator.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class NewsTagPrefs {
    private static final String SP_ID = "launcher_news_sp";

    /**
     * Read with a default of true and only ever set to false here, so the guide shows until
     * dismissTagGuide has run once.
     */
    private static final String SP_KEY_SHOW_TAG_GUIDE =
            "sp_key_smart_screen_news_tag_guide";

    public static void dismissTagGuide(Context context) {
        PreferenceUtils.putBoolean(context, SP_ID, SP_KEY_SHOW_TAG_GUIDE, false);
    }

    public static boolean shouldShowTagGuide(Context context) {
        return PreferenceUtils.getBoolean(context, SP_ID, SP_KEY_SHOW_TAG_GUIDE, true);
    }

    public static void saveModuleId(Context context, int moduleId) {
        // The module id is stored through NewsPrefs, not in this store.
        NewsPrefs.setModuleId(context, moduleId);
    }

    private static final String SP_KEY_SELECTED_NEWS_CATEGORY_ID =
            "sp_key_smart_screen_news_select_category_id";

    public static void saveNewsCategoryId(Context context, String sp_country_lang, String values) {
        // The key is plain concatenation with no separator: the prefix is followed directly by the
        // country-and-language value, and reads must use the same pairing.
        String sp_key_selected_news_category_id = SP_KEY_SELECTED_NEWS_CATEGORY_ID + sp_country_lang;
        PreferenceUtils.putString(context, SP_ID, sp_key_selected_news_category_id, values);
    }

    public static String getNewsCategoryId(Context context, String sp_country_lang) {
        String sp_key_selected_news_category_id = SP_KEY_SELECTED_NEWS_CATEGORY_ID + sp_country_lang;
        // The fallback passed for an unset key is an empty string, which NewsTagPanel treats as no
        // selection.
        return PreferenceUtils.getString(context, SP_ID, sp_key_selected_news_category_id, "");
    }

    private static final String SP_KEY_SELECTED_NEWS_CATEGORY_NAME =
            "sp_key_smart_screen_news_select_category_name";

    public static void saveNewsCategoryName(Context context, String sp_country_lang, String values) {
        String sp_key_selected_news_category_name = SP_KEY_SELECTED_NEWS_CATEGORY_NAME + sp_country_lang;
        PreferenceUtils.putString(context, SP_ID, sp_key_selected_news_category_name, values);
    }

    public static String getNewsCategoryName(Context context, String sp_country_lang) {
        String sp_key_selected_news_category_name = SP_KEY_SELECTED_NEWS_CATEGORY_NAME + sp_country_lang;
        return PreferenceUtils.getString(context, SP_ID, sp_key_selected_news_category_name, "");
    }

    private static final String SP_KEY_SELECTED_VIDEO_CATEGORY_ID =
            "sp_key_smart_screen_videos_select_category_id";

    public static String getVideoCategoryId(Context context, String sp_country_lang) {
        String sp_key_selected_video_category_id = SP_KEY_SELECTED_VIDEO_CATEGORY_ID + sp_country_lang;
        return PreferenceUtils.getString(context, SP_ID, sp_key_selected_video_category_id, "");
    }

    public static void saveVideoCategoryId(Context context, String sp_country_lang, String values) {
        String sp_key_selected_video_category_id = SP_KEY_SELECTED_VIDEO_CATEGORY_ID + sp_country_lang;
        PreferenceUtils.putString(context, SP_ID, sp_key_selected_video_category_id, values);
    }

    public static void showNewsPopup(NewsBase newsBase, Activity activity, View anchorView) {
        // Passes 0 as the last argument to DetailNavigator.open.
        DetailNavigator.open(newsBase, activity, anchorView, 0);
    }

}
