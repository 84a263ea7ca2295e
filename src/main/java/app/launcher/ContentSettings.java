/*
 * Persists small launcher settings as key-value pairs through PreferenceUtils, all under the
 * single store name in CONTENT_SDK. Each value has a static setter, and most keys also have a
 * getter that supplies a default when nothing was stored. The defaults are an empty string for
 * text, 0 for counters and request times, -1 for end times and category ids, false for most flags
 * and true for isRequestCountryFirst. Callers pass a Context on every call, and the class itself
 * holds no state.
 */
package app.launcher;

import android.content.Context;

public class ContentSettings {
  /**
   * Every entry below shares this store name, so changing it makes all previously saved values
   * unreachable.
   */
  private static final String CONTENT_SDK = "content_sdk";

  /**
   * The key strings are what gets written to storage. Renaming a constant is harmless, but
   * changing its text loses the values saved under the old key.
   */
  private static final String SETTING_COUNTRY_LANG = "setting_country_language";
  private static final String SETTING_HOME_TAB_NAME = "app_home_tab_name";
  private static final String SETTING_HAS_INVOKE = "app_detail_invoke";
  private static final String SETTING_REQUEST_COUNTRY_LAST_TIME = "channel_request_country_last_time";
  private static final String SETTING_REQUEST_COUNTRY_FIRST = "channel_request_country_first";
  private static final String SETTING_CONTENT_NEWS_NETWORK_COUNT = "content_news_network_count";
  private static final String SETTING_REQUEST_TIME = "channel_request_time";
  private static final String SETTING_TOAST_COUNT = "toast_count_key";

  private static final String SETTING_EVENTS_TIME_BUTTON = "events_open_time_button_key";
  private static final String SETTING_EVENTS_TIME_SUSPENSION = "events_open_time_suspension_key";
  private static final String SETTING_EVENTS_END_TIME = "button_end_time_key";
  private static final String SETTING_SUSPENSION_END_TIME = "suspension_end_time_key";
  private static final String SETTING_BUTTON_CAMPAIGN_END_TIME = "button_campaign_end_time_key";
  private static final String SETTING_SUSPENSION_CAMPAIGN_END_TIME =
      "suspension_campaign_end_time_key";

  /**
   * Values are read and written under this exact text, so changing it makes earlier flags read
   * back as the default false.
   */
  private static final String IS_DATABASE_UPDATED = "database_updata_key";

  /**
   * The getters for these ids fall back to -1, so a stored -1 reads the same as no value at all.
   */
  private static final String VIDEO_CATES_TOP_ONE_ID = "video_cates_top_one_id";
  private static final String NEWS_CATES_TOP_ONE_ID = "news_cates_top_one_id";

  private static final String VIDEO_CATES_SELECT_ID = "video_cates_select_id";
  private static final String NEWS_CATES_SELECT_ID = "news_cates_select_id";

  /**
   * A null code is stored as the empty string, which is also the getter's default, so null, empty
   * and unset all read back as "".
   */
  public static void setCountryLanguage(Context context, String langCode) {
    PreferenceUtils.putString(
        context, CONTENT_SDK, SETTING_COUNTRY_LANG, langCode == null ? "" : langCode);
  }

  public static String getCountryLanguage(Context context) {
    return PreferenceUtils.getString(context, CONTENT_SDK, SETTING_COUNTRY_LANG, "");
  }

  /**
   * Uses the same null-to-empty mapping as setCountryLanguage, so getHomeTabName cannot tell a
   * cleared name from one that was never set.
   */
  public static void setHomeTabName(Context context, String name) {
    PreferenceUtils.putString(context, CONTENT_SDK, SETTING_HOME_TAB_NAME, name == null ? "" : name);
  }

  public static String getHomeTabName(Context context) {
    return PreferenceUtils.getString(context, CONTENT_SDK, SETTING_HOME_TAB_NAME, "");
  }

  public static void setDetailInvoke(Context context, boolean hasInvoke) {
    PreferenceUtils.putBoolean(context, CONTENT_SDK, SETTING_HAS_INVOKE, hasInvoke);
  }

  public static boolean isDetailInvoke(Context context) {
    return PreferenceUtils.getBoolean(context, CONTENT_SDK, SETTING_HAS_INVOKE, false);
  }

  /**
   * Stores a caller-supplied time as a long, and the getter returns 0 until the first write.
   */
  public static void setRequestCountryLastTime(Context context, long currentTime) {
    PreferenceUtils.putLong(context, CONTENT_SDK, SETTING_REQUEST_COUNTRY_LAST_TIME, currentTime);
  }

  public static long getRequestCountryLastTime(Context context) {
    return PreferenceUtils.getLong(context, CONTENT_SDK, SETTING_REQUEST_COUNTRY_LAST_TIME, 0L);
  }

  public static void setRequestCountryFirst(Context context, boolean first) {
    PreferenceUtils.putBoolean(context, CONTENT_SDK, SETTING_REQUEST_COUNTRY_FIRST, first);
  }

  /**
   * Unlike the other flags, this one defaults to true, so it reads true until
   * setRequestCountryFirst(context, false) is stored.
   */
  public static boolean isRequestCountryFirst(Context context) {
    return PreferenceUtils.getBoolean(context, CONTENT_SDK, SETTING_REQUEST_COUNTRY_FIRST, true);
  }

  /**
   * The counter is kept as an int and reads 0 before the first write.
   */
  public static void setNewsNetworkCount(Context context, int newsNetworkCount) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_CONTENT_NEWS_NETWORK_COUNT, newsNetworkCount);
  }

  public static int getNewsNetworkCount(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, SETTING_CONTENT_NEWS_NETWORK_COUNT, 0);
  }

  public static void setRequestTime(Context context, long time) {
    PreferenceUtils.putLong(context, CONTENT_SDK, SETTING_REQUEST_TIME, time);
  }

  public static long getRequestTime(Context context) {
    return PreferenceUtils.getLong(context, CONTENT_SDK, SETTING_REQUEST_TIME, 0L);
  }

  /**
   * Removes the key instead of writing 0, after which getRequestTime again returns its default of
   * 0.
   */
  public static void clearRequestTime(Context context) {
    PreferenceUtils.remove(context, CONTENT_SDK, SETTING_REQUEST_TIME);
  }

  /**
   * Stores the count as given, and getToastCount returns 0 before the first write.
   */
  public static void setToastCount(Context context, int count) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_TOAST_COUNT, count);
  }

  public static int getToastCount(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, SETTING_TOAST_COUNT, 0);
  }

  public static void setButtonOpenTime(Context context, int count) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_EVENTS_TIME_BUTTON, count);
  }

  public static void setSuspensionOpenTime(Context context, int count) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_EVENTS_TIME_SUSPENSION, count);
  }

  public static int getSuspensionOpenTime(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, SETTING_EVENTS_TIME_SUSPENSION, 0);
  }

  public static void setButtonEndTime(Context context, int count) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_EVENTS_END_TIME, count);
  }

  public static void setSuspensionEndTime(Context context, int count) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_SUSPENSION_END_TIME, count);
  }

  /**
   * The end-time getters default to -1, unlike getSuspensionOpenTime, which defaults to 0.
   */
  public static int getSuspensionEndTime(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, SETTING_SUSPENSION_END_TIME, -1);
  }

  public static void setButtonCampaignEndTime(Context context, int count) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_BUTTON_CAMPAIGN_END_TIME, count);
  }

  public static int getButtonCampaignEndTime(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, SETTING_BUTTON_CAMPAIGN_END_TIME, -1);
  }

  public static void setSuspensionCampaignEndTime(Context context, int count) {
    PreferenceUtils.putInt(context, CONTENT_SDK, SETTING_SUSPENSION_CAMPAIGN_END_TIME, count);
  }

  /**
   * Returns whatever boolean PreferenceUtils.putBoolean reports for the write, unlike the other
   * setters, which return nothing.
   */
  public static boolean setDatabaseUpdated(Context context, boolean iscreateDataBase) {
    return PreferenceUtils.putBoolean(context, CONTENT_SDK, IS_DATABASE_UPDATED, iscreateDataBase);
  }

  public static boolean isDatabaseUpdated(Context context) {
    return PreferenceUtils.getBoolean(context, CONTENT_SDK, IS_DATABASE_UPDATED, false);
  }

  public static void setVideoCatesTopOneId(Context context, int videoTopOneId) {
    PreferenceUtils.putInt(context, CONTENT_SDK, VIDEO_CATES_TOP_ONE_ID, videoTopOneId);
  }

  public static int getVideoCatesTopOneId(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, VIDEO_CATES_TOP_ONE_ID, -1);
  }

  public static void setNewsCatesTopOneId(Context context, int newsTopOneId) {
    PreferenceUtils.putInt(context, CONTENT_SDK, NEWS_CATES_TOP_ONE_ID, newsTopOneId);
  }

  public static int getNewsCatesTopOneId(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, NEWS_CATES_TOP_ONE_ID, -1);
  }

  public static void setVideoCatesSelectId(Context context, int videoSelectId) {
    PreferenceUtils.putInt(context, CONTENT_SDK, VIDEO_CATES_SELECT_ID, videoSelectId);
  }

  /**
   * Selected ids also fall back to -1 when nothing was stored.
   */
  public static int getVideoCatesSelectId(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, VIDEO_CATES_SELECT_ID, -1);
  }

  public static void setNewsCatesSelectId(Context context, int newsSelectId) {
    PreferenceUtils.putInt(context, CONTENT_SDK, NEWS_CATES_SELECT_ID, newsSelectId);
  }

  public static int getNewsCatesSelectId(Context context) {
    return PreferenceUtils.getInt(context, CONTENT_SDK, NEWS_CATES_SELECT_ID, -1);
  }
}
