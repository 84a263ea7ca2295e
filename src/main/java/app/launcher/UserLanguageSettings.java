package app.launcher;

import android.content.Context;

public class UserLanguageSettings {

    /** Whether the user has chosen the news language (app_user_language in contentsdk). */
    public static boolean isUserLanguageSet(Context context) {
        return PreferenceUtils.getBoolean(context, "contentsdk", "app_user_language", false);
    }

    /** Records that the user has chosen the news language. */
    public static void setUserLanguageSet(Context context) {
        PreferenceUtils.saveBoolean(context, "contentsdk", "app_user_language", true);
    }
}
